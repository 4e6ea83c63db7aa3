/*
 * Carries a numeric error code alongside a message and optional cause for DouYin authorization
 * failures.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.callback

class AwemeAuthException(
    val code: Int,
    message: String?,
    cause: Throwable? = null
) : Throwable(message, cause) {

    override fun toString(): String {
        // For example, code -10003 with message "expired" and no cause prints "[-10003] expired,
        // null".
        return "[$code] $message, ${cause?.toString()}"
    }

    /**
     * These negative codes match the first five codes in IGameRoleReportResult.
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
    }
}
