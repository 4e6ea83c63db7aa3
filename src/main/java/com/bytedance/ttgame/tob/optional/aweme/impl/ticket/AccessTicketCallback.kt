/*
 * Adapts the open SDK's asynchronous access-ticket result to the caller's
 * ITicketCallback<TicketEntity>. TicketService creates one for each tryUpdateAccessTicket request
 * and passes the time it entered that method. Each outcome is logged and reported with the elapsed
 * milliseconds, then forwarded to the callback if there is one. Failures go through
 * TicketService.getErrCode with isHost true, so the raw code survives only in the message text.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl.ticket

import com.bytedance.sdk.open.aweme.core.OpenCallback
import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.aweme.api.callback.ITicketCallback
import com.bytedance.ttgame.tob.optional.aweme.api.data.TicketEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.optional.aweme.TicketReport
import jaldalix.optional.aweme.TicketEntityConverter.toTicketEntity

class AccessTicketCallback(
    private val startTime: Long,
    private val service: TicketService,
    private val callback: ITicketCallback<TicketEntity>?
) : OpenCallback<AccessTicketData?> {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onSuccess(o: AccessTicketData?) {

        // The body runs only when PatchProxy.proxy returns null; a non-null result means the call
        // was handled there, and nothing is logged, reported or forwarded.
        if (PatchProxy.proxy(arrayOf<Any?>(o), this, changeQuickRedirect, false, "828a5ba2dad48df73879154d72d3caab") == null) {
            ALogger.i("TicketService", "updateAccessTicket success openId:" + o?.openId)
            val cost = System.currentTimeMillis() - startTime
            TicketReport.reportTryUpdateAccessTicketResult(true, 0, "", cost)
            if (callback != null) {
                callback.onSuccess(o.toTicketEntity())
            }
        }
    }

    override fun onFail(errCode: Int, errMsg: String?) {

        if (PatchProxy.proxy(arrayOf<Any?>(errCode, errMsg), this, changeQuickRedirect, false, "db333bb900b2b8386d57f935f73f9646") == null) {
            ALogger.i("TicketService", "updateAccessTicket errCode: $errCode errMsg:$errMsg")
            val cost = System.currentTimeMillis() - startTime
            // Example: errCode 41102 with message "msg" gives errMsg1 "41102 msg", and getErrCode
            // turns the code into errCode1 -2006.
            var errMsg1 = "$errCode $errMsg"
            var errCode1 = service.getErrCode(errCode, true)
            TicketReport.reportTryUpdateAccessTicketResult(false, errCode1, errMsg1, cost)
            if (callback != null) {
                callback.onFail(errCode1, errMsg1)
            }
        }
    }

}
