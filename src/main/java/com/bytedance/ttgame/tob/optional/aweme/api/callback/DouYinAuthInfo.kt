/*
 * Pairs a non-null DouYin access token with its user's open ID.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.callback

data class DouYinAuthInfo(
    /**
     * 抖音用户 access_token
     */
    val douYinAccessToken: String,

    /**
     * 抖音用户 openID
     */
    val douYinOpenId: String
)
