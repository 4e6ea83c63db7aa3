package com.bytedance.ttgame.tob.optional.livebroadcast.api

import jaldalix.android.support.annotation.Keep

/**
 * errMsg may be null, so branch on errCode rather than errMsg.
 */
@Keep
interface BroadcastInitCallBack {

    /**
     * 初始化成功
     */
    fun onSuccess()

    /**
     * 初始化失败
     * @param errCode 错误码
     * @param errMsg  错误描述
     */
    fun onFail(errCode: Int, errMsg: String?)

}
