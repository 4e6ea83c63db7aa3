/*
 * Keeps a process-wide set of extra authorization scopes and builds the comma-separated scope
 * string for a request. Scopes added by addScopes stay until clearScopes. mergeScopes joins them
 * with the caller's base scope, user_info, and the bind scope unless extra info or core settings
 * exclude it.
 */
package jaldalix.optional.aweme

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

import java.util.concurrent.CopyOnWriteArraySet

import org.json.JSONObject

object AwemeScopeManager {
    private const val TAG = "AwemeScopeManager"
    private const val USER_INFO_SCOPE = "user_info"

    private const val GAME2DY_BIND_SCOPE = "webcast.game.doulink.game2dy.bind"
    /**
     * The CopyOnWriteArraySet allows calls from different threads and drops duplicate scopes.
     */
    private val scopes = CopyOnWriteArraySet<String>()
    fun clearScopes() {
        scopes.clear()
        ALogger.i(TAG, "clear scope")
    }

    fun mergeScopes(baseScope: String, extraInfo: JSONObject): String {
        // Example: base "a,,a" with stored "c" and the bind scope excluded yields "a,user_info,c",
        // since blanks are dropped, duplicates merge and insertion order is kept.
        val scopeSet = baseScope
            .split(SCOPE_SEPARATOR)
            .filter { it.isNotBlank() }
            .toSet().toMutableSet().apply {
                add(USER_INFO_SCOPE)
                if (shouldAddBindScope(extraInfo))
                    add(GAME2DY_BIND_SCOPE)
                addAll(scopes)
            }

        //将scope处理成成字符串
        return scopeSet.joinToString(SCOPE_SEPARATOR)
    }

    /**
     * 是否往scope中加入GAME2DY的绑定scope
     * @return true需要增加，false不需要
     */
    private fun shouldAddBindScope(params: JSONObject): Boolean {
        val key = "ignore_game2dy_bind"
        // Any ignore_game2dy_bind value of 1 or more opts out; a missing key reads as 0.
        if (params.optInt(key, 0) >= 1) return false
        val core = ServiceManager.getService(ICoreDataService::class.java)
        return !(core.getUnionMode() == 1 && core.getOsdkType() == "Android_Merge")
                && !core.isRunningCloud()
    }

    fun addScopes(scopeList: List<String>) {
        scopes.addAll(scopeList)
        ALogger.i(TAG, "add scope: ${scopeList.joinToString()}, after add: ${scopes.joinToString()}")
    }

    fun getScopes(): List<String> {
        return scopes.toList()
    }

    private const val SCOPE_SEPARATOR = ","
}
