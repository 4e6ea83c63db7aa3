/*
 * Turns ticket-flow milestones into named analytics events and hands them to the core data
 * service. Request and removal reporters send their event with an empty JSON payload. The
 * ticket-read reporters fill only result with success or fail. The code and try-update result
 * reporters also add fail_status, fail_msg and duration. Every reporter funnels into sendEvent,
 * which logs the payload only in debug mode and then calls sendLog on ICoreDataService if
 * ServiceManager supplies one. Reporters that build a payload wrap it in a catch-all, so an
 * exception there is dropped rather than passed to the caller.
 */
package jaldalix.optional.aweme

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

object TicketReport {
    private const val TAG: String = "TicketReport"

    /**
     * Patch hook consulted by PatchProxy at the top of every method in this object; a non-null
     * proxy result skips the method's body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * These keys are shared by every result event, so success and failure read the same way across
     * all of them.
     */
    private const val KEY_RESULT = "result"
    private const val KEY_FAIL_STATUS = "fail_status"
    private const val KEY_FAIL_MSG = "fail_msg"

    /**
     * Event names are passed to sendLog unchanged, so renaming a constant changes the event name
     * that is sent.
     */
    private const val EVENT_GET_ACCESS_CODE_RESULT = "osdk_ticket_get_access_code_result"
    private const val EVENT_TRY_UPDATE_ACCESS_TICKET_REQUEST = "osdk_ticket_try_update_access_ticket_request"
    private const val EVENT_TRY_UPDATE_ACCESS_TICKET_RESULT = "osdk_ticket_try_update_access_ticket_result"
    private const val EVENT_TRY_UPDATE_CLIENT_TICKET_REQUEST = "osdk_ticket_try_update_client_ticket_request"
    private const val EVENT_TRY_UPDATE_CLIENT_TICKET_RESULT = "osdk_ticket_try_update_client_ticket_result"

    private const val EVENT_GET_ACCESS_TICKET = "osdk_ticket_get_access_ticket"
    private const val EVENT_GET_CLIENT_TICKET = "osdk_ticket_get_client_ticket"

    private const val EVENT_REMOVE_ACCESS_TICKET = "osdk_remove_access_ticket"
    private const val EVENT_REMOVE_CLIENT_TICKET = "osdk_remove_client_ticket"

    private const val VALUE_FAIL = "fail"
    private const val VALUE_SUCCESS = "success"

    private const val KEY_DURATION = "duration"

    /**
     * 【埋点】：获取clientCode请求
     */
    fun reportGetClientCodeRequest() {
        // Methods without arguments pass an empty array to PatchProxy.
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "ead3784c5a4a4cfa6a3c8b7185c62ebd") != null) {
            return
        }
        // Request events carry no fields; the event name alone records that a client code was
        // asked for.
        sendEvent(EVENT_GET_CLIENT_CODE_REQUEST, JSONObject())
    }

    /**
     * 【埋点】：获取access_code请求
     */
    fun reportGetAccessCodeRequest() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "2bf2d7b741730ed49a0753f3a79aa6ea") != null) {
            return
        }
        sendEvent(EVENT_GET_ACCESS_CODE_REQUEST, JSONObject())
    }

    /**
     * 【埋点】：主动拉取access_ticket
     */
    fun reportTryUpdateAccessTicketRequest() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "f82261446f368699c47ae03d83482ab8") != null) {
            return
        }
        sendEvent(EVENT_TRY_UPDATE_ACCESS_TICKET_REQUEST, JSONObject())
    }

    /**
     * 【埋点】：主动拉取ClientTicket
     */
    fun reportTryUpdateClientTicketRequest() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "0639ea18d05e609064463c2da0031f6e") != null) {
            return
        }
        sendEvent(EVENT_TRY_UPDATE_CLIENT_TICKET_REQUEST, JSONObject())
    }

    /**
     * 【埋点】：清空ClientTicket
     */
    fun reportRemoveClientTicket() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "350aafbff4c272eb6e8ac1f0694bb5d7") != null) {
            return
        }
        sendEvent(EVENT_REMOVE_CLIENT_TICKET, JSONObject())
    }

    /**
     * 【埋点】：清空AccessTicket
     */
    fun reportRemoveAccessTicket() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "fb240a59471ca4b18d5fcf345457584d") != null) {
            return
        }
        sendEvent(EVENT_REMOVE_ACCESS_TICKET, JSONObject())
    }

    /**
     * 【埋点】：读取AccessTicket
     * @param success 是否成功
     */
    fun reportGetAccessTicket(success: Boolean) {
        // The boolean reaches PatchProxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, "571449e35f8e531549ab19df17d2a16c") == null) {
            // Any Exception thrown while building or sending the payload is swallowed, so a
            // reporting failure never reaches the caller.
            try {
                val params = JSONObject()
                params.put(KEY_RESULT, if (success) VALUE_SUCCESS else VALUE_FAIL)

                sendEvent(EVENT_GET_ACCESS_TICKET, params)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * 【埋点】：读取ClientTicket
     * @param success 是否成功
     */
    fun reportGetClientTicket(success: Boolean) {
        // The client-ticket read event carries only the result field, exactly like the
        // access-ticket read event.
        if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, "9e4c5e8e6aaa72395f4ff9ae9ae99d7f") == null) {
            try {
                val params = JSONObject()
                params.put(KEY_RESULT, if (success) VALUE_SUCCESS else VALUE_FAIL)

                sendEvent(EVENT_GET_CLIENT_TICKET, params)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * 【埋点】：获取ClientCode结果
     * @param success 是否成功
     * @param failStatus 失败状态
     * @param failMsg 失败信息
     */
    fun reportClientCodeResult(
        success: Boolean, failStatus: Int, failMsg: String? = "", duration: Long = 0
    ) {
        // A null failMsg is written as an empty string, so fail_msg is always present. duration
        // defaults to 0, which is what the missing-delegate path in OpenHostTicketServiceImpl
        // sends.
        if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte(), failStatus, failMsg, duration), this, changeQuickRedirect, false, "b257262109650b3f581d8c5f3af50ed2") == null) {
            try {
                val params = JSONObject()
                params.put(KEY_RESULT, if (success) VALUE_SUCCESS else VALUE_FAIL)
                // fail_status is written even on success, where the shown callers pass
                // TicketErrorCode.SUCCESS, which is 0.
                params.put(KEY_FAIL_STATUS, failStatus)
                params.put(KEY_FAIL_MSG, failMsg ?: "")
                params.put(KEY_DURATION, duration)

                sendEvent(EVENT_GET_CLIENT_CODE_RESULT, params)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * 【埋点】：获取AccessCode结果
     * @param success 是否成功
     * @param failStatus 失败状态
     * @param failMsg 失败信息
     */
    fun reportAccessCodeResult(
        success: Boolean, failStatus: Int, failMsg: String? = "", duration: Long = 0
    ) {
        // Same payload as reportClientCodeResult, sent under the access-code result event. For
        // example, a delegate failure after 350 ms gives result fail, fail_status set to the
        // delegate's code, fail_msg set to its text, and duration 350.
        if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte(), failStatus, failMsg, duration), this, changeQuickRedirect, false, "59bb668d5df1811fff1f988f889b8cd5") == null) {
            try {
                val params = JSONObject()
                params.put(KEY_RESULT, if (success) VALUE_SUCCESS else VALUE_FAIL)
                params.put(KEY_FAIL_STATUS, failStatus)
                params.put(KEY_FAIL_MSG, failMsg ?: "")
                params.put(KEY_DURATION, duration)

                sendEvent(EVENT_GET_ACCESS_CODE_RESULT, params)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * 【埋点】：主动拉取AccessTicket结果
     * @param success 是否成功
     * @param failStatus 失败状态
     * @param failMsg 失败信息
     */
    fun reportTryUpdateAccessTicketResult(
        success: Boolean, failStatus: Int, failMsg: String? = "", duration: Long = 0
    ) {
        // Same four-field payload, sent under the try-update access ticket result event.
        if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte(), failStatus, failMsg, duration), this, changeQuickRedirect, false, "bd9ae202b5904465bcd14c6ed3aa077e") == null) {
            try {
                val params = JSONObject()
                params.put(KEY_RESULT, if (success) VALUE_SUCCESS else VALUE_FAIL)
                params.put(KEY_FAIL_STATUS, failStatus)
                params.put(KEY_FAIL_MSG, failMsg ?: "")
                params.put(KEY_DURATION, duration)

                sendEvent(EVENT_TRY_UPDATE_ACCESS_TICKET_RESULT, params)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * 【埋点】：主动拉取ClientTicket结果
     * @param success 是否成功
     * @param failStatus 失败状态
     * @param failMsg 失败信息
     */
    fun reportTryUpdateClientTicketResult(
        success: Boolean, failStatus: Int, failMsg: String? = "", duration: Long = 0
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte(), failStatus, failMsg, duration), this, changeQuickRedirect, false, "fb9adc20ad5ee924a5e7d21c0eb925b5") == null) {
            try {
                val params = JSONObject()
                // Uses literal strings instead of VALUE_SUCCESS and VALUE_FAIL; they hold the same
                // text today, but changing only the constants would leave this event unchanged.
                params.put(KEY_RESULT, if (success) "success" else "fail")
                params.put(KEY_FAIL_STATUS, failStatus)
                params.put(KEY_FAIL_MSG, failMsg ?: "")
                params.put(KEY_DURATION, duration)

                sendEvent(EVENT_TRY_UPDATE_CLIENT_TICKET_RESULT, params)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * These constants are declared after their first use; const members are resolved at compile
     * time, so their position has no effect.
     */
    private const val EVENT_GET_CLIENT_CODE_REQUEST = "osdk_ticket_get_client_code_request"
    private const val EVENT_GET_CLIENT_CODE_RESULT = "osdk_ticket_get_client_code_result"
    private const val EVENT_GET_ACCESS_CODE_REQUEST = "osdk_ticket_get_access_code_request"

    /**
     * The debug check and the send each fetch ICoreDataService separately; if ServiceManager
     * returns null, the event is dropped without any log.
     */
    private fun sendEvent(event: String, params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(event, params), this, changeQuickRedirect, false, "c3cfcaf13897e7a93da184377df21475") == null) {
            val coreDataService: ICoreDataService? = ServiceManager.getService(
                ICoreDataService::class.java
            )

            // Comparing to true makes a null service or a null flag count as not debugging, so
            // nothing is logged.
            if (coreDataService?.isDebugMode == true) {
                ALogger.i(
                    TAG, "event: $event, params:$params"
                )
            }

            // sendLog receives the same JSONObject that was logged, and the debug log is written
            // before the send.
            ServiceManager.getService(ICoreDataService::class.java)?.sendLog(event, params)
        }
    }
}
