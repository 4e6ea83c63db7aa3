/*
 * Implements the ticket API by passing each call, with its arguments unchanged, to the object
 * returned by TicketManager.getInstance(). Access tickets are addressed by client key plus open
 * id, and client tickets by client key alone. The tryUpdate methods take a callback and return
 * nothing, while the get methods return the stored value directly, which may be null.
 */
package com.bytedance.sdk.open.aweme.openticket

import com.bytedance.sdk.open.aweme.core.OpenCallback
import com.bytedance.sdk.open.aweme.openticket.api.DouYinTicketApi
import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData

class DouYinTicketApiImpl : DouYinTicketApi {

    override fun tryUpdateAccessTicket(
        clientKey: String?,
        openId: String?,
        callback: OpenCallback<AccessTicketData>?
    ) {
        TicketManager.getInstance().tryUpdateAccessTicket(clientKey, openId, callback)
    }

    override fun tryUpdateClientTicket(clientKey: String?, callback: OpenCallback<String>?) {
        TicketManager.getInstance().tryUpdateClientTicket(clientKey, callback)
    }

    override fun getAccessTicket(clientKey: String?, openId: String?): AccessTicketData? {
        return TicketManager.getInstance().getAccessTicket(clientKey, openId)
    }

    override fun getClientTicket(clientKey: String?): String? {
        return TicketManager.getInstance().getClientTicket(clientKey)
    }

    override fun removeAccessTicket(clientKey: String?, openId: String?) {
        TicketManager.getInstance().removeAccessTicket(clientKey, openId)
    }

    override fun removeClientTicket(clientKey: String?) {
        TicketManager.getInstance().removeClientTicket(clientKey)
    }
}
