package com.bytedance.ttgame.tob.optional.aweme.api.callback

/**
 * CP 的授权回调
 * [IDouYinAuthInfoDelegate.getDouYinAuthInfo]
 * [IDouYinAuthInfoDelegate.updateDouYinAuthInfo]
 */
interface IGetDouYinAuthCallback {
    /**
     * 成功
     */
    fun onSuccess(douYinAuthInfo: DouYinAuthInfo)

    /**
     * 失败
     */
    fun onFailed(errorCode: Int, errorMsg: String)
}
