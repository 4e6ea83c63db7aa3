/*
 * Bridges the open SDK's host ticket requests to whatever ITicketDelegate TicketManager holds at
 * the moment of the call. Each request logs, records a start time and reports a request event. It
 * then hands the delegate an AccessCodeCallback or ClientCodeCallback carrying that start time and
 * the caller's OpenCallback. Those callbacks compute the elapsed milliseconds, report a result
 * event through TicketReport, and only then forward the outcome to the caller. When the safe call
 * to the delegate yields null, such as when no delegate is set, the caller gets
 * NOT_SET_TICKET_DELEGATE and its message right away. Every method body runs only when
 * PatchProxy.proxy returns null.
 */
package jaldalix.optional.aweme

import com.bytedance.sdk.open.aweme.core.OpenCallback
import com.bytedance.sdk.open.aweme.core.OpenHostTicketService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.aweme.api.callback.ITicketCallback
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketDelegate
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class OpenHostTicketServiceImpl : OpenHostTicketService {


    override fun requestAccessCode(
        clientKey: String?, openId: String?, callback: OpenCallback<String>?
    ) {
        // The delegate is looked up fresh on every call, not cached, so a delegate set on
        // TicketManager after an earlier failure is used by the next request.
        if (PatchProxy.proxy(arrayOf<Any?>(clientKey, openId, callback), this, changeQuickRedirect, false, "8436406ab64528eace45957f1c83509e") == null) {
            ALogger.i(
                TAG,
                "requestAccessCode clientKey:$clientKey, openId:$openId,callback: $callback"
            )

            //尝试获取票据
            val ticketDelegate: ITicketDelegate? = TicketManager.getInstance().ticketDelegate

            // startTime is taken before the request event and travels inside the callback, so the
            // reported duration covers the delegate's whole round trip; for example, a start of
            // 1000 and a reply at 1350 report 350 ms.
            val startTime = System.currentTimeMillis()
            TicketReport.reportGetAccessCodeRequest()
            // The elvis branch runs whenever this safe call yields null, which covers a missing
            // delegate. No callback object exists on that path, so its result report omits
            // duration and falls back to the default 0.
            ticketDelegate?.getAccessCode(
                AccessCodeCallback(
                    startTime, callback
                )
            ) ?: kotlin.run {
                val errCode = TicketErrorCode.NOT_SET_TICKET_DELEGATE
                val errMsg = TicketErrorCode.getErrorMessage(errCode)
                TicketReport.reportAccessCodeResult(false, errCode, errMsg)

                // With a null OpenCallback the failure is only reported, never delivered to
                // anyone.
                callback?.onFail(
                    errCode, errMsg
                )
            }
        }
    }

    /**
     * Mirrors requestAccessCode for client codes; as there, clientKey is only logged and is not
     * passed to the delegate.
     */
    override fun requestClientCode(clientKey: String?, callback: OpenCallback<String>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(clientKey, callback), this, changeQuickRedirect, false, "4afc87bb4bbebd32b6d76653c0e772fa") == null) {
            ALogger.i(TAG, "requestClientCode clientKey:$clientKey, callback: $callback")

            //尝试获取票据
            val ticketDelegate: ITicketDelegate? = TicketManager.getInstance().ticketDelegate

            val startTime = System.currentTimeMillis()
            TicketReport.reportGetClientCodeRequest()

            // On this path too, a null safe-call result gives the caller NOT_SET_TICKET_DELEGATE
            // before this method returns.
            ticketDelegate?.getClientCode(
                ClientCodeCallback(
                    startTime, callback
                )
            ) ?: kotlin.run {
                val errorCode = TicketErrorCode.NOT_SET_TICKET_DELEGATE
                val errorMsg = TicketErrorCode.getErrorMessage(errorCode)
                TicketReport.reportClientCodeResult(false, errorCode, errorMsg)
                callback?.onFail(errorCode, errorMsg)
            }
        }
    }

    /**
     * Holds one request's start time and caller so the delegate's reply can be timed and
     * forwarded; each instance is created for a single requestAccessCode call.
     */
    class AccessCodeCallback(
        private val startTime: Long, private val callback: OpenCallback<String>?
    ) :
        ITicketCallback<String> {
        /**
         * Success goes through handleAccessCode, which runs its own PatchProxy check before doing
         * any work.
         */
        override fun onSuccess(result: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, "4cd5ea451f103404cabfb514dd306864") != null) {
                return
            }
            handleAccessCode(result)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        fun handleAccessCode(result: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, "a12b81cb19a511f939d32aa44cdcd1ff") == null) {
                ALogger.i(
                    TAG,
                    "getAccessCode success"
                )

                // Elapsed time is measured when the delegate answers, and the report is sent
                // before the caller is notified.
                val costTime = System.currentTimeMillis() - startTime
                TicketReport.reportAccessCodeResult(true, TicketErrorCode.SUCCESS, "", costTime)

                callback?.onSuccess(result)
            }
        }

        override fun onFail(errCode: Int, errMsg: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(errCode, errMsg), this, changeQuickRedirect, false, "2a71deaee1fe7d810f78585c49cc3c07") == null) {
                ALogger.i(
                    TAG,
                    "getAccessCode fail: $errCode, errMsg:$errMsg"
                )

                // The delegate's own errCode and errMsg go unchanged to both the report and the
                // caller.
                val costTime = System.currentTimeMillis() - startTime
                TicketReport.reportAccessCodeResult(
                    false, errCode, errMsg, costTime
                )
                callback?.onFail(errCode, errMsg)
            }
        }
    }

    /**
     * Same shape as AccessCodeCallback, but it reports through the client-code result event.
     */
    class ClientCodeCallback(
        private val startTime: Long, private val callback: OpenCallback<String>?
    ) : ITicketCallback<String> {
        override fun onSuccess(result: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, "f319413bef0f8d80e2d55dab2993fe4a") != null) {
                return
            }
            handleClientCode(result)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        fun handleClientCode(result: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, "98b667049dcd3ff4cd985d8b109b9e27") == null) {
                ALogger.i(
                    TAG,
                    "getClientCode success"
                )

                val costTime = System.currentTimeMillis() - startTime
                TicketReport.reportClientCodeResult(true, TicketErrorCode.SUCCESS, "", costTime)
                callback?.onSuccess(result)
            }
        }

        override fun onFail(errCode: Int, errMsg: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(errCode, errMsg), this, changeQuickRedirect, false, "986e6f737dc28f4be3b08834d1d2bae9") == null) {
                ALogger.i(
                    TAG,
                    "getClientCode fail: $errCode, errMsg:$errMsg"
                )

                val costTime = System.currentTimeMillis() - startTime
                TicketReport.reportClientCodeResult(
                    false, errCode, errMsg, costTime
                )

                callback?.onFail(errCode, errMsg)
            }
        }
    }

    companion object {
        private const val TAG: String = "OpenHostTicketServiceImpl"

        /**
         * Patch hook for the outer class's two request methods; each nested callback class keeps
         * its own separate hook.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
