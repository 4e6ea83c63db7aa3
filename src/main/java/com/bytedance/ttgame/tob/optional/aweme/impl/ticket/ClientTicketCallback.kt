/*
 * Adapts the open SDK's asynchronous client-ticket result to the caller's ITicketCallback<String>,
 * created by TicketService.tryUpdateClientTicket with its entry time. Each outcome is logged and
 * reported with the elapsed milliseconds before being forwarded, and a missing callback only skips
 * the forwarding step.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl.ticket

import com.bytedance.sdk.open.aweme.core.OpenCallback
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.aweme.api.callback.ITicketCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.optional.aweme.TicketReport

class ClientTicketCallback(
    private val startTime: Long,
    private val service: TicketService,
    private val callback: ITicketCallback<String>?
) : OpenCallback<String?> {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onSuccess(o: String?) {

        if (PatchProxy.proxy(arrayOf<Any?>(o), this, changeQuickRedirect, false, "f2d5c3ecf0e6a72b505db9727ebc9e47") == null) {
            ALogger.i("TicketService", "updateClientTicket success, isEmpty: ${o.isNullOrEmpty()}")
            val cost = System.currentTimeMillis() - startTime
            TicketReport.reportTryUpdateClientTicketResult(true, 0, "", cost)
            if (callback != null) {
                // A null ticket is passed on as an empty string, so a success on this path never
                // hands the caller null.
                callback.onSuccess(o ?: "")
            }
        }
    }

    override fun onFail(errCode: Int, errMsg: String?) {

        if (PatchProxy.proxy(arrayOf<Any?>(errCode, errMsg), this, changeQuickRedirect, false, "ec2b6a3f1bcdece6f0e23eadf49ee2d4") == null) {
            ALogger.i("TicketService", "updateClientTicket errCode: $errCode errMsg:$errMsg")
            val cost = System.currentTimeMillis() - startTime
            var errMsg1 = "$errCode $errMsg"
            // isHost is false here, so 10007 maps to -2005 instead of the -2006 the access-ticket
            // path gives, and 41102 falls through to -9999.
            var errCode1 = service.getErrCode(errCode, false)
            TicketReport.reportTryUpdateClientTicketResult(false, errCode1, errMsg1, cost)
            if (callback != null) {
                callback.onFail(errCode1, errMsg1)
            }
        }
    }

}
