package com.bytedance.ttgame.tob.optional.aweme.api.callback

import jaldalix.android.support.annotation.WorkerThread

/**
 * Cp获取抖音信息的代理，此代理应由Cp/游戏方实现。
 */
interface IDouYinAuthInfoDelegate {
    /**
     * 获取抖音用户信息，在子线程调用。
     */
    @WorkerThread
    fun getDouYinAuthInfo(getDouYinAuthCallback: IGetDouYinAuthCallback)

    /**
     * 刷新抖音用户信息，此处与getDouYinAuthInfo的区别是，此接口中强制刷新授权信息。
     */
    @WorkerThread
    fun updateDouYinAuthInfo(getDouYinAuthCallback: IGetDouYinAuthCallback)
}
