/*
 * Makes sure that only one access-ticket request runs at a time for each client key and open id
 * pair. The companion keeps one task per pair. Every caller queues its callback on that task, but
 * a caller that finds the task already running returns at once. The running caller does three
 * things in order. First, it blocks for up to 60 seconds to get an access code from the host's
 * ticket service. Second, it posts that code with the signer's headers. Third, it has the ticket
 * guard delegate sign the response, saves the ticket in TicketManager, and hands the one result to
 * every queued callback.
 */
package com.bytedance.sdk.open.aweme.openticket

import android.text.TextUtils
import android.util.Pair
import com.bytedance.sdk.open.aweme.commonbase.net.OpenNetworkManager
import com.bytedance.sdk.open.aweme.core.OpenCallback
import com.bytedance.sdk.open.aweme.core.OpenHostTicketService
import com.bytedance.sdk.open.aweme.core.OpenResult
import com.bytedance.sdk.open.aweme.core.OpenSdkTicketService
import com.bytedance.sdk.open.aweme.core.OpenServiceManager
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext
import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData
import com.bytedance.sdk.open.aweme.utils.LogUtils
import jaldalix.optional.aweme.TicketGuardManager
import jaldalix.optional.aweme.TicketRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * 用来请求 AccessTicket 的任务框架
 * 同一个任务多次请求只会申请一个，后续的会复用第一个
 */
class AccessTicketRequestTask(
    private val clientKey: String,
    private val openId: String
) {
    /**
     * Set to STATUS_RUNNING under synchronized(this) and set back to idle after the fetch. A
     * caller that sees RUNNING only adds its callback.
     */
    @Volatile
    private var status = STATUS_IDLE

    /**
     * A concurrent queue, so callers can add while the running thread polls it. Null callbacks are
     * filtered out before they are added.
     */
    private val callbacks = ConcurrentLinkedQueue<OpenCallback<AccessTicketData>?>()

    companion object {
        private const val TAG = "AccessTicketRequestTask"
        private const val ACCESS_TICKET_TYPE = "open_sdk_get_access_ticket"
        private const val ACCESS_TICKET_PATH = "/passport/open/get_access_ticket/"

        private const val TIMEOUT_SECONDS = 60L

        private const val STATUS_IDLE = 0
        private const val STATUS_RUNNING = 1

        // Holds one task per key. Entries are only ever added in the shown code.
        private val tasks = ConcurrentHashMap<String, AccessTicketRequestTask>(1)

        // For example, clientKey "abc" and openId "42" give the key "abc-42".
        private fun getTaskKey(clientKey: String, openId: String) = "$clientKey-$openId"

        // 外部请求，如果为空就用没有就创建添加，然后运行
        fun execute(
            clientKey: String,
            openId: String,
            callback: OpenCallback<AccessTicketData>?
        ) {
            val key = getTaskKey(clientKey, openId)
            // Double-checked creation: the synchronized block with a second check keeps two
            // threads from putting different tasks under the same key.
            if (tasks[key] == null) {
                synchronized(AccessTicketRequestTask::class.java) {
                    if (tasks[key] == null) {
                        tasks[key] = AccessTicketRequestTask(clientKey, openId)
                    }
                }
            }
            val task = tasks[key]
            if (task == null) {
                LogUtils.i(TAG, "task == null. clientKey=$clientKey openId=$openId")
                callback?.onFail(40001, "requestTask is null")
                return
            }
            // This call can block the calling thread for the whole fetch, including the
            // access-code wait.
            task.addCallbackAndRun(callback)
        }
    }

    /**
     * 添加任务并执行
     */
    fun addCallbackAndRun(
        callback: OpenCallback<AccessTicketData>?
    ) {
        LogUtils.i(TAG, "start. clientKey=$clientKey openId=$openId")
        // The callback is added before the status check. A caller that finds the task running
        // therefore counts on the running thread's drain loop to deliver it.
        if (callback != null) callbacks += callback

        synchronized(this) {
            if (status == STATUS_RUNNING) {
                LogUtils.d(TAG, "AccessTicketRequestTask is running")
                return
            }
            status = STATUS_RUNNING
        }

        // Any exception becomes a 41102 result, so every queued callback still gets an answer.
        val result: OpenResult<AccessTicketData> = try {
            fetchAccessCodeAndTicket()
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
            OpenResult(41102, e.message)
        }
        // The status is reset before draining. A caller that arrives during the drain starts a
        // fresh request instead of being dropped.
        status = STATUS_IDLE
        LogUtils.i(TAG, "end. clientKey=$clientKey openId=$openId")
        // Each callback is removed as it is delivered, so the next run only serves callbacks that
        // are still queued.
        while (true) {
            // The loop ends when poll() finds the queue empty.
            val c = callbacks.poll() ?: break
            if (result.isSuccess) {
                c?.onSuccess(result.data)
            } else {
                // A null message is passed on as an empty string, because onFail takes a non-null
                // String.
                c?.onFail(result.errCode, result.msg ?: "")
            }
        }
    }

    /**
     * 请求的核心逻辑。先请求 AccessCode，再请求 AccessTicket
     */
    private fun fetchAccessCodeAndTicket(): OpenResult<AccessTicketData> {
        // Both services must be registered. The host service is checked first, so when both are
        // missing the result is 40003.
        val hostTicketService = OpenServiceManager.getInst().getService(OpenHostTicketService::class.java)
        if (hostTicketService == null) {
            LogUtils.e(TAG, "hostTicketService is null")
            return OpenResult(40003, "please implement OpenHostTicketService")
        }
        val sdkTicketService = OpenServiceManager.getInst().getService(OpenSdkTicketService::class.java)
        if (sdkTicketService == null) {
            LogUtils.e(TAG, "sdkTicketService is null")
            return OpenResult(40002, "please init sdk")
        }

        val result: String?
        try {
            // The latch turns the asynchronous requestAccessCode callback into a blocking wait on
            // this thread.
            val latch = CountDownLatch(1)
            // A one-slot array that the callback thread writes and this thread reads after the
            // latch releases.
            val results = arrayOfNulls<OpenResult<*>?>(1)
            LogUtils.i(TAG, "requestAccessCode start")
            hostTicketService.requestAccessCode(clientKey, openId, object : OpenCallback<String?> {
                override fun onSuccess(res: String?) {
                    results[0] = OpenResult(0, "success", res)
                    latch.countDown()
                }

                override fun onFail(errCode: Int, msg: String) {
                    results[0] = OpenResult<String?>(errCode, msg)
                    latch.countDown()
                }
            })
            // The return value of await is ignored. A timeout shows up later as results[0] still
            // being null.
            latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            LogUtils.i(TAG, "requestAccessCode end")
            val finalResult = results[0]
            if (finalResult == null) {
                // 没有设置结果，大概率是超时
                return OpenResult(41102,
                    "requestAccessCode timeout,please check requestAccessCode.")
            } else if (finalResult.errCode != 0) {
                // A non-zero errCode from the host is passed to the callers unchanged.
                return OpenResult(finalResult.errCode, finalResult.msg)
            }
            result = finalResult.data as String?
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
            return OpenResult(41102, "requestAccessCode ${e.message}")
        }
        // Both a null code and "" stop the request here, before any network call.
        if (result.isNullOrEmpty()) {
            return OpenResult(41102, "access_code is empty")
        }
        return try {
            requestAccessTicket(clientKey, openId, result)
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
            OpenResult(41102, e.message)
        }
    }

    /**
     * 请求 AccessTicket，并缓存 AccessTicket
     */
    private fun requestAccessTicket(
        clientKey: String,
        openId: String,
        accessCode: String
    ): OpenResult<AccessTicketData> {
        LogUtils.i(TAG, "requestAccessTicket start")
        if (TextUtils.isEmpty(clientKey)) {
            LogUtils.e(TAG, "requestAccessTicket clientKey is empty")
            return OpenResult(40004, "clientKey is empty")
        }
        val ticketGuard = TicketGuardManager.delegate
        if (ticketGuard == null) {
            LogUtils.e(TAG, "TicketGuardService is null")
            return OpenResult(40002, "TicketGuardService is null")
        }

        // The Ref holds the signer's first component. TicketRequestInfo.requestCert reads it
        // later, during signing.
        val ref = Ref.ObjectRef<String?>()
        val providedInfo = ticketGuard.signer
        ref.element = providedInfo.component1()
        val providerHeaders = providedInfo.getHeaders()
        if (providerHeaders == null) {
            LogUtils.e(TAG, "requestAccessTicket providerHeaders is null")
            return OpenResult(41102, "providerHeaders is null")
        }
        // The measured time covers header copying and the network call. It is passed to sign() as
        // the request duration.
        val timeStart = System.currentTimeMillis()

        val headers = HashMap<String, String>()
        // Null header pairs are skipped. If a name repeats, the later value overwrites the earlier
        // one.
        for (header in providerHeaders) {
            if (header != null) {
                headers[header.first] = header.second
            }
        }

        val params = HashMap<String, String>()
        params["access_code"] = accessCode

        // Sends the access code as a form-encoded POST body.
        val networkResponse = OpenNetworkManager
            .with(DouYinSdkContext.inst().context)
            .postUrlEncode("https://open-client.douyin.com$ACCESS_TICKET_PATH", headers, params, false)
        // A null or unsuccessful response skips every branch and ends in the 40005 "response
        // error" result.
        if (networkResponse?.isSuccessful == true) {
            val body = networkResponse.body
            if (body != null) {
                val json = body.jsonBody()
                if (json != null) {
                    val message = json.optString("message", "")
                    val data = json.optJSONObject("data")
                    // Outcomes by case. Message "success" with data: error_code decides. Data
                    // without "success": its error is returned. No data at all: 41102 with the raw
                    // message.
                    if (TextUtils.equals(message, "success") && data != null) {
                        // optInt returns 0 when error_code is missing, so a missing code counts as
                        // success.
                        val errCode = data.optInt("error_code")
                        val description = data.optString("description")
                        val expireTime = data.optLong("expire_time")
                        if (errCode != 0) {
                            LogUtils.e(TAG, "error_code=$errCode error_msg=$description logid=${networkResponse.headers.logId}")
                            return OpenResult(errCode, description)
                        } else {
                            // The response headers are copied into android.util.Pair entries for
                            // ticketGuard.sign().
                            val responseHeaders: MutableList<Pair<String, String>> = ArrayList()
                            for (header in networkResponse.headers.headerList) {
                                val k = header.name
                                val v = header.value
                                responseHeaders.add(
                                    Pair(k, v))
                            }
                            val cost = System.currentTimeMillis() - timeStart
                            val sign = ticketGuard.sign(TicketRequestInfo(cost, ref), responseHeaders)
                            LogUtils.i(TAG, "requestAccessTicket success. expireTime=$expireTime")
                            if (sign == null || TextUtils.isEmpty(sign.ticket)) {
                                return OpenResult(41102, "ticket is empty")
                            }
                            val ticket = sign.ticket
                            // The issue time is stored in whole seconds. For example, 12_345 ms
                            // becomes 12.
                            val time = System.currentTimeMillis() / 1000
                            val accessTicketData = AccessTicketData(
                                clientKey,
                                openId,
                                ticket,
                                expireTime,
                                time)
                            // The ticket is saved before returning, so it is cached by the time
                            // any callback runs.
                            TicketManager.getInstance().saveAccessTicket(accessTicketData) // 保存
                            return OpenResult(0, "success", accessTicketData)
                        }
                    } else if (data != null) {
                        val errorMsg = data.optString("description")
                        val errCode = data.optInt("error_code")
                        LogUtils.e(TAG, "error_code=$errCode error_msg=$errorMsg logid=${networkResponse.headers.logId}")
                        return OpenResult(errCode, errorMsg)
                    }
                    // If "message" was missing, optString gives "", so the error message is empty.
                    return OpenResult(41102, message)
                }
                // Reached when the body exists but jsonBody() returns null.
                return OpenResult(40005, "body is null")
            }
        }
        LogUtils.e(TAG, "request  code to ticket error")
        return OpenResult(40005, "response error")
    }

    /**
     * Describes this request to the ticket guard. requestCert is read from the Ref each time it is
     * accessed, not copied when the object is built.
     */
    private class TicketRequestInfo(
        override val duration: Long,
        private val ref: Ref.ObjectRef<String?>
    ) : TicketRequest {
        override val type: String
            get() = ACCESS_TICKET_TYPE
        override val path: String
            get() = ACCESS_TICKET_PATH
        override val requestCert: String?
            get() = ref.element
    }
}
