package jaldalix.optional.aweme

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole

import org.json.JSONObject

/**
 * Sends the game-role report events: the start and the result of each report.
 */
object GameRoleMonitor {
    private const val EVENT_REPORT_START = "osdk_game_role_report_start"
    private const val EVENT_REPORT_RESULT = "osdk_game_role_report_result"

    fun onReportStart(gameUserID: String, role: GameAccountRole) {
        send(EVENT_REPORT_START, params(gameUserID, role))
    }

    fun onReportResult(gameUserID: String, role: GameAccountRole, success: Boolean, code: Int, message: String) {
        send(EVENT_REPORT_RESULT, params(gameUserID, role)
            .put("result", if (success) "success" else "fail")
            .put("fail_status", code)
            .put("fail_msg", message))
    }

    private fun params(gameUserID: String, role: GameAccountRole) = JSONObject()
        .put("game_user_id", gameUserID)
        .put("role_id", role.roleID)
        .put("server_id", role.serverID)

    private fun send(event: String, params: JSONObject) {
        ServiceManager.getService(ICoreDataService::class.java).sendLog(event, params)
    }
}
