package com.bytedance.ttgame.tob.optional.livebroadcast.api

import jaldalix.android.support.annotation.Keep

/**
 * The stop reason arrives as a BroadcastStopType. State changes arrive as a BroadcastState, where
 * only OnLive counts as broadcasting.
 */
@Keep
interface LiveSdkBroadcastListener {

    /**
     * 直播已上线时的回调，参数包含了目前推流的RoomId和RtmpUrl
     */
    fun onLiveBroadcastOnLine(roomInfo: RoomInfo)

    /**
     * 直播状态变化回调
     * @param state 直播状态
     */
    fun onLiveBroadcastStateChange(state : BroadcastState)

    /**
     * 直播错误
     * @param errorCode 错误码
     * @param errMsg  错误描述
     */
    fun onLiveBroadcastError(errorCode : Int, errMsg : String?)

    /**
     * 直播停播
     * @param type 停播原因
     */
    fun onLiveBroadcastStop(type : BroadcastStopType)
}
