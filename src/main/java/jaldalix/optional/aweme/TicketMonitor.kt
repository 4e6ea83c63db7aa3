package jaldalix.optional.aweme

import org.json.JSONObject

/**
 * Ticket-guard monitor: each step's outcome goes to the init param's monitor as an event.
 */
object TicketMonitor {

    @JvmStatic
    fun reportCsrResult(code: Int, error: Throwable?, retryCount: Int) {
        send("bd_ticket_guard_csr_result", JSONObject().put("code", code)
            .put("error", error?.toString()).put("retry_count", retryCount))
    }

    @JvmStatic
    fun reportSignResult(code: Int, error: String?, duration: Long, retryCount: Int, path: String) {
        send("bd_ticket_guard_sign_result", JSONObject().put("code", code).put("error", error)
            .put("duration", duration).put("retry_count", retryCount).put("path", path))
    }

    @JvmStatic
    fun reportKeyPairResult(securityLevel: Int, code: Int, error: Throwable?, duration: Long, create: Boolean, retryCount: Int) {
        send("bd_ticket_guard_key_pair_result", JSONObject().put("security_level", securityLevel)
            .put("code", code).put("error", error?.toString()).put("duration", duration)
            .put("create", create).put("retry_count", retryCount))
    }

    @JvmStatic
    fun reportKeySecurityLevel(securityLevel: Int, error: Throwable?) {
        send("bd_ticket_guard_key_security_level", JSONObject().put("security_level", securityLevel)
            .put("error", error?.toString()))
    }

    @JvmStatic
    fun reportKeyMismatch() {
        send("bd_ticket_guard_key_mismatch", JSONObject())
    }

    fun monitorServerData(duration: Long, forceSetCert: Boolean, hasCert: Boolean, path: String, serverData: String, logId: String) {
        send("bd_ticket_guard_server_data", JSONObject().put("duration", duration)
            .put("force_set_cert", forceSetCert).put("has_cert", hasCert).put("path", path)
            .put("server_data_empty", serverData.isEmpty()).put("log_id", logId))
    }

    fun monitorError(code: Int, message: String, duration: Long, retryCount: Int, path: String) {
        send("bd_ticket_guard_error", JSONObject().put("code", code).put("message", message)
            .put("duration", duration).put("retry_count", retryCount).put("path", path))
    }

    private fun send(event: String, params: JSONObject) {
        try {
            TicketGuardManager2.ticketGuardInitParam.monitor.onEvent(event, params)
        } catch (e: UninitializedPropertyAccessException) {
            // Nothing to report to before init.
        }
    }
}
