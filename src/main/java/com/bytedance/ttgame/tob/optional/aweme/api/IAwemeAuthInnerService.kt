/*
 * Declares the internal service for getting the game's DouYin access token and open ID. Callers
 * pass a block that receives either a DouYinAuthInfo or an AwemeAuthException, with or without a
 * list of scopes to authorize; the update variants ask for refreshed info. The service also
 * exposes the ticket delegate, the IDouYinAuthInfoDelegate set by the CP, a synchronous getter,
 * and add and remove calls for listeners told when auth info is cleared. The String-block methods
 * are deprecated in favour of the two-argument blocks.
 */
package com.bytedance.ttgame.tob.optional.aweme.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthException
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IAuthInfoClearListener
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketDelegate

/**
 * The deprecated runWithUpdateDouYinAuthInfo shares its name with the current one and differs only
 * in taking a one-argument block of non-null DouYinAuthInfo, with no error value.
 */
interface IAwemeAuthInnerService : IService {
    /**
     * 获取 ticket 代理
     */
    fun getTicketDelegate(): ITicketDelegate?

    /**
     * 运行拿到 CP 的 [DouYinAuthInfo]
     */
    fun runWithDouYinAuthInfo(block: (DouYinAuthInfo?, AwemeAuthException?) -> Unit)

    /**
     * 运行拿到 CP 的 [DouYinAuthInfo]
     * 指定授权的scope集合
     */
    fun runWithDouYinAuthInfo(scopes: List<String>, block: (DouYinAuthInfo?, AwemeAuthException?) -> Unit)

    /**
     * 运行拿到更新后的 CP 的 [DouYinAuthInfo]
     */
    fun runWithUpdateDouYinAuthInfo(block: (DouYinAuthInfo?, AwemeAuthException?) -> Unit)

    /**
     * 运行拿到更新后的 CP 的 [DouYinAuthInfo]
     * 指定授权的scope集合
     */
    fun runWithUpdateDouYinAuthInfo(scopes: List<String>, block: (DouYinAuthInfo?, AwemeAuthException?) -> Unit)

    /**
     * CP 设置给 tob 的 [IDouYinAuthInfoDelegate]
     */
    fun getCpSetAuthDelegate(): IDouYinAuthInfoDelegate?

    /**
     * 添加监听[DouYinAuthInfo]被清除的监听器
     */
    fun addAuthClearListener(listener: IAuthInfoClearListener?)

    /**
     * 移除监听[DouYinAuthInfo]被清除的监听器
     */
    fun removeAuthClearListener(listener: IAuthInfoClearListener?)

    /**
     * 同步拿到 CP 的 [DouYinAuthInfo]
     */
    fun getDouYinAuthInfoSync(): DouYinAuthInfo

    /**
     * replace with [runWithDouYinAuthInfo]
     */
    @Deprecated(message = "replace with runWithDouYinAuthInfo")
    fun runWithCpDouYinOpenId(block: (String) -> Unit)

    /**
     * replace with [runWithDouYinAuthInfo]
     */
    @Deprecated(message = "replace with runWithDouYinAuthInfo")
    fun runWithCpDouYinAccessToken(block: (String) -> Unit)

    /**
     * replace with [runWithUpdateDouYinAuthInfo]
     */
    @Deprecated(message = "replace with runWithUpdateDouYinAuthInfo")
    fun runWithUpdateDouYinAuthInfo(block: (DouYinAuthInfo) -> Unit)
}
