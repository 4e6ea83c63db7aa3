/*
 * Holds an access ticket for a client key and open id.
 */
package com.bytedance.sdk.open.aweme.openticket.openmodel

class AccessTicketData(
        val clientKey: String,
        val openId: String,
        val ticket: String,
        //过期时间s,指定过期时间点
        val expireTime: Long,
        val updateTimeStamp: Long
) {

    fun isExpire(): Boolean {
        // Millis are divided by 1000 to match expireTime in seconds, and an equal second still
        // counts as valid.
        return expireTime < (System.currentTimeMillis() / 1000)
    }
}
