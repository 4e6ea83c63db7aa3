package com.bytedance.ttgame.tob.optional.aweme.api.callback

import jaldalix.android.support.annotation.MainThread

/**
 * 账号角色上报回调
 */
interface IGameRoleReportResult {

    /**
     * 上报失败
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    @MainThread
    fun onFailed(errorCode: Int, errorMsg: String)

    /**
     * 上报成功
     */
    @MainThread
    fun onSuccess()

    /**
     * The first five values equal AwemeAuthException's codes, so an auth code can be forwarded
     * unchanged. The last two apply only to role reporting.
     */
    companion object {

        /**
         * 未知错误
         */
        const val UNKNOWN = -9999

        /**
         * 拿不到授权信息 (AccessToken, OpenId)
         * 没有设置 [IDouYinAuthInfoDelegate]
         */
        const val DELEGATE_NULL = -10001

        /**
         * 拿不到授权信息 (AccessToken, OpenId)
         */
        const val TOKEN_OR_UID_NULL = -10002

        /**
         * 授权信息(AccessToken)已失效
         */
        const val TOKEN_INVALID = -10003

        /**
         * 服务端错误
         */
        const val SERVER_ERROR = -10004

        /**
         * 合作游戏渠道用户 id 为空
         */
        const val GAME_USER_ID_NULL = -10005

        /**
         * 角色 id 为空
         */
        const val GAME_ROlE_ID_NULL = -10006
    }
}
