/*
 * Reports a game role for a game user ID. reportGameRole wraps the caller's callback so each
 * outcome is first recorded by GameRoleMonitor and then delivered on the main thread. It then
 * either binds directly without auth info or first obtains DouYin auth info from
 * IAwemeAuthInnerService. handleRoleBind validates the inputs and calls the repository's
 * bindGameRole. A token-invalid failure on a retry-enabled attempt triggers doUpdateAuthReport,
 * which refreshes auth and re-enters handleRoleBind with retries disabled, so a report gets at
 * most one refresh-and-retry.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthException
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult
import jaldalix.optional.aweme.AwemeServerRepository
import jaldalix.optional.aweme.GameRoleMonitor

class GameRoleServiceImpl: AbsOptionalService(), IGameRoleService{

    /**
     * Passes dependAuthInfo true and enableRetryUpdateAuth false, so a refresh that still yields
     * null auth info fails at once, and a second token-invalid error is reported rather than
     * looping.
     */
    private fun doUpdateAuthReport(gameUserID: String, role: GameAccountRole, result: IGameRoleReportResult) {
        ServiceManager.getService(IAwemeAuthInnerService::class.java)
            ?.runWithUpdateDouYinAuthInfo { douYinAuthInfo, exception ->
                handleRoleBind(gameUserID, role,
                    douYinAuthInfo, exception, true, false, result)
            }
    }

    private fun handleRoleBind(gameUserID: String, role: GameAccountRole,
                                douYinAuthInfo: DouYinAuthInfo?, awemeAuthException: AwemeAuthException?,
                                dependAuthInfo: Boolean, enableRetryUpdateAuth: Boolean,
                                result: IGameRoleReportResult) {
        ALogger.i(TAG, "handleRoleBind dependAuthInfo:$dependAuthInfo, " +
                "enableRetryUpdateAuth: $enableRetryUpdateAuth " +
                "douYinAuthInfo:$douYinAuthInfo, exception: $awemeAuthException")

        // Checks run in this order: missing auth info (only when auth is required), empty game
        // user ID, then empty role ID. When an exception is present, its code and message replace
        // each fallback code and text.
        if (dependAuthInfo && douYinAuthInfo == null) {
            result.onFailed(
                awemeAuthException?.code ?: -9999,
                awemeAuthException?.message ?: "未知错误(AuthInfo=null)"
            )
            return
        }
        if (TextUtils.isEmpty(gameUserID)) {
            result.onFailed(
                awemeAuthException?.code ?: -10005,
                awemeAuthException?.message ?: "GAME_USER_ID_NULL"
            )
            return
        }
        if (TextUtils.isEmpty(role.roleID)) {
            result.onFailed(
                awemeAuthException?.code ?: -10006,
                awemeAuthException?.message ?: "GAME_ROlE_ID_NULL"
            )
            return
        }

        with(AwemeServerRepository.getRepository()) {
            bindGameRole(gameUserID,
                role,
                douYinAuthInfo,
                object : IGameRoleReportResult {
                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        ALogger.i(TAG, "onFailed: $errorCode, retry: $enableRetryUpdateAuth, errorMsg: $errorMsg")

                        // Example: the first attempt returns 28001003 with retry enabled, so auth
                        // is refreshed and the bind retried. If the retry also returns 28001003,
                        // the caller gets -10003 with "[28001003] <msg>". Any other server code
                        // maps to -10004.
                        if (isTokenInvalid(errorCode) && enableRetryUpdateAuth) {
                            doUpdateAuthReport(gameUserID, role, result)
                        } else {
                            result.onFailed(
                                if (isTokenInvalid(errorCode)) -10003 else -10004,
                                "[$errorCode] $errorMsg"
                            )
                        }
                    }

                    override fun onSuccess() {
                        result.onSuccess()
                    }
                })
        }
    }

    /**
     * Only these two server codes count as token-invalid; all others take the -10004 path.
     */
    private fun isTokenInvalid(errorCode: Int) = arrayListOf(
            28001003,
            28001008
    ).contains(errorCode)

    private fun mainThread(action: () -> Unit) {
        // myLooper() is null on threads without a looper, so those calls also take the post
        // branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post {
                action()
            }
        }
    }

    override fun reportGameRole(gameUserID: String, role: GameAccountRole, result: IGameRoleReportResult) {
        ALogger.i(TAG, "reportGameRole, gameUserID: $gameUserID, role: $role, result: $result")
        // The monitor records the outcome on whatever thread the result arrives on, before the
        // caller's callback is moved to the main thread.
        val resultWrapper = object : IGameRoleReportResult {
            override fun onFailed(errorCode: Int, errorMsg: String) {
                GameRoleMonitor.onReportResult(gameUserID, role, false, errorCode, errorMsg)
                mainThread { result.onFailed(errorCode, errorMsg) }
            }

            override fun onSuccess() {
                GameRoleMonitor.onReportResult(gameUserID, role, true, 0, "success")
                mainThread { result.onSuccess() }
            }
        }

        GameRoleMonitor.onReportStart(gameUserID, role)
        //平台合服或独立云游无需依赖授权信息做角色上报
        val coreDataService = ServiceManager.getService(ICoreDataService::class.java)
        // && binds tighter than ||, so this reads as (unionMode 1 with the merged osdkType) or
        // running in cloud. Both cases pass null auth info with dependAuthInfo false.
        if (coreDataService.unionMode == 1 && coreDataService.osdkType == "Android_Merge" || coreDataService.isRunningCloud) {
            handleRoleBind(gameUserID, role, null, null,
                false, false, resultWrapper)
            return
        }

        // With auth info present, the first bind may retry once on token-invalid. With none, the
        // report goes straight to a refresh and a bind without retry. A null service lookup makes
        // the wrapper fail with -9999.
        ServiceManager.getService(IAwemeAuthInnerService::class.java)?.runWithDouYinAuthInfo { douYinAuthInfo, exception ->
            if (douYinAuthInfo == null) {
                ALogger.i(TAG, "report try update token because: $exception")
                doUpdateAuthReport(gameUserID, role, resultWrapper)
            } else {
                handleRoleBind(gameUserID, role,
                    douYinAuthInfo, exception, true, true, resultWrapper)
            }
        } ?: resultWrapper.onFailed(-9999, "找不到服务 IAwemeAuthInnerService")
    }

    companion object {
        private const val TAG = "Aweme.GameRoleServiceImpl"
        /**
         * lazyOf wraps a value that already exists, so the Handler is built when the companion
         * initializes, not on first use.
         */
        private val mainHandler by lazyOf(
                Handler(Looper.getMainLooper())
        )
    }

}
