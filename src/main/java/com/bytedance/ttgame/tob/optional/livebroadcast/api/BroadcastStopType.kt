/*
 * Gives the reason sent with a stopped broadcast: a normal stop inside the SDK, a forbidden
 * broadcast, or any other case.
 */
package com.bytedance.ttgame.tob.optional.livebroadcast.api

import jaldalix.android.support.annotation.Keep

@Keep
enum class BroadcastStopType {

    /**
     * 不需要依靠业务方直接请求关播时，sdk内部关播时调用
     */
    LiveBroadcastStopTypeNormal,

    /**
     * 直播被限制
     */
    LiveBroadcastStopTypeForbidden,

    /**
     * 其他情况
     */
    LiveBroadcastStopTypeOther;
}
