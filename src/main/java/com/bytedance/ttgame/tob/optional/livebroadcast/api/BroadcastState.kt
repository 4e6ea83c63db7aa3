/*
 * Lists three broadcast states in lifecycle order, with helpers that each test for one state.
 */
package com.bytedance.ttgame.tob.optional.livebroadcast.api

import jaldalix.android.support.annotation.Keep

@Keep
enum class BroadcastState {

    // 未开播
    LiveBroadcastStateOffline,

    // 开播准备中
    LiveBroadcastStatePrepare,

    // 直播中
    LiveBroadcastStateOnLive;

    companion object {
        fun isBroadCasting(broadcastStatus: BroadcastState): Boolean{
            return broadcastStatus == LiveBroadcastStateOnLive
        }

        /**
         * Only Offline counts as closing, so Prepare makes both this and isBroadCasting return
         * false.
         */
        fun isClosing(broadcastStatus: BroadcastState): Boolean {
            return broadcastStatus == LiveBroadcastStateOffline
        }
    }
}
