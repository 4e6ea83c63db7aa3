/*
 * Declares two asynchronous lookups for string codes, each returning nothing and delivering its
 * value through an ITicketCallback.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.ticket

import com.bytedance.ttgame.tob.optional.aweme.api.callback.ITicketCallback

import jaldalix.android.support.annotation.Keep

@Keep
interface ITicketDelegate {
    /**
     * 获取access code
     */
    fun getAccessCode(callback: ITicketCallback<String>)

    /**
     * 获取client code
     */
    fun getClientCode(callback: ITicketCallback<String>)
}
