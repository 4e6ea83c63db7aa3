/*
 * Hands auth info (an access token and an open id) to caller callbacks. If the service manager
 * already holds a value, that value is served; otherwise a host-set delegate is asked to fetch or
 * refresh it. Each request goes through handleAuth, which clears the stored info and runs the
 * delegate on the diskIO executor with a callback from createAuthCallback. That callback checks
 * the result, stores it and reports back. Every result is delivered through runOnUiThread, so
 * callers get it on the main thread. The scope overloads add their scopes to AwemeScopeManager
 * first and then call the plain versions.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl

import android.os.Handler
import android.os.Looper

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthException
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IAuthInfoClearListener
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketDelegate

import jaldalix.optional.aweme.AwemeScopeManager
import jaldalix.optional.aweme.AwemeServiceManager
import jaldalix.optional.aweme.TicketManager

class AwemeAuthInnerService : IAwemeAuthInnerService {

    companion object {
        private const val TAG = "AwemeAuthInnerService"
    }

    /**
     * lazyOf wraps a value that already exists, so this main-looper Handler is built when the
     * service is constructed, not on first access.
     */
    private val uiHandler: Handler by lazyOf(Handler(Looper.getMainLooper()))

    override fun addAuthClearListener(listener: IAuthInfoClearListener?) {
        AwemeServiceManager.getInstance().addAuthClearListener(listener)
    }

    override fun getCpSetAuthDelegate(): IDouYinAuthInfoDelegate? {
        return AwemeServiceManager.getInstance().getAuthInfoDelegate()
    }

    override fun getDouYinAuthInfoSync(): DouYinAuthInfo {
        // Reads the stored values synchronously and never calls the delegate, so nothing is
        // fetched or refreshed here.
        val accessToken: String = AwemeServiceManager.getInstance().getAccessToken()
        val openId: String = AwemeServiceManager.getInstance().getOpenId()
        // the access token itself is not written to the log
        ALogger.i(TAG, "getDouYinAuthInfoSync cpDouYinAccessToken=${if (accessToken.isEmpty()) "" else "***"}, cpDouYinOpenId=$openId")
        return DouYinAuthInfo(
            accessToken, openId)
    }

    override fun getTicketDelegate(): ITicketDelegate? {
        return TicketManager.getInstance().getTicketDelegate()
    }

    override fun removeAuthClearListener(listener: IAuthInfoClearListener?) {
        AwemeServiceManager.getInstance().removeAuthClearListener(listener)
    }

    override fun runWithCpDouYinAccessToken(block: (String) -> Unit) {
        runWithDouYinAuthInfo { douYinAuthInfo, authException ->
            if (douYinAuthInfo != null) {
                // The result is reduced to just the token for the caller.
                block(douYinAuthInfo.douYinAccessToken)
            } else {
                ALogger.e(TAG, "runWithCpDouYinAccessToken error: $authException")
                // Failures still invoke the block, passing an empty string, so callers must treat
                // "" as no token. The exception itself is only logged.
                block("")
            }
        }
    }

    override fun runWithCpDouYinOpenId(block: (String) -> Unit) {
        runWithDouYinAuthInfo { douYinAuthInfo, authException ->
            if (douYinAuthInfo != null) {
                block(douYinAuthInfo.douYinOpenId)
            } else {
                ALogger.e(TAG, "runWithCpDouYinOpenId error: $authException")
                block("")
            }
        }
    }

    override fun runWithDouYinAuthInfo(block: (DouYinAuthInfo?, AwemeAuthException?) -> Unit) {
        // When cached info exists, it is returned without any delegate call. Only a null value
        // triggers a request.
        val douYinAuthInfo = AwemeServiceManager.getInstance().getAuthInfo()
        if (douYinAuthInfo == null) {
            // 怎样获取 douYinAuthInfo
            val authInfoDelegate: IDouYinAuthInfoDelegate? = AwemeServiceManager.getInstance()
                .getAuthInfoDelegate()
            if (authInfoDelegate == null) {
                // 提示要设置 IDouYinAuthInfoDelegate 给我
                runOnUiThread {
                    // Code -10001 marks the case where no delegate has been set, so no request
                    // could be made.
                    block(
                        null,
                        AwemeAuthException(
                            -10001,
                            "先设置IAwemeService.setDouYinAuthInfoDelegate(...)"
                        )
                    )
                }
                return
            }
            // 授权
            handleAuth({ callback ->
                authInfoDelegate.getDouYinAuthInfo(callback)
            }, { douYinAuthInfo, authException ->
                block(
                    douYinAuthInfo,
                    authException?.let {
                        // Any delegate-path failure is rewrapped with code -9999 and the original
                        // exception's toString as its message. For example, a -10002 blank-value
                        // error comes back as -9999, and the original code survives only inside
                        // the message text.
                        AwemeAuthException(
                            -9999,
                            authException.toString()
                        )
                    }
                )
            })
        } else {
            runOnUiThread {
                block(douYinAuthInfo, null)
            }
        }
    }

    override fun runWithUpdateDouYinAuthInfo(block: (DouYinAuthInfo) -> Unit) {
        // The two-parameter lambda resolves to the (DouYinAuthInfo?, AwemeAuthException?)
        // overload, so this is a call to that overload, not recursion. The log line is written at
        // error level on every call, including success.
        runWithUpdateDouYinAuthInfo { authInfo, authException ->
            ALogger.e(TAG, "runWithUpdateDouYinAuthInfo douYinAuthInfo:$authInfo error: $authException")
            if (authInfo == null) {
                // On failure the caller receives DouYinAuthInfo("", "") rather than null, so blank
                // fields are the only failure signal.
                block(DouYinAuthInfo("", ""))
            } else {
                block(authInfo)
            }
        }
    }

    /**
     * Unlike runWithDouYinAuthInfo, this ignores any cached info and always goes to the delegate's
     * updateDouYinAuthInfo.
     */
    override fun runWithUpdateDouYinAuthInfo(block: (DouYinAuthInfo?, AwemeAuthException?) -> Unit) {
        // 怎样获取 douYinAuthInfo
        val authInfoDelegate: IDouYinAuthInfoDelegate? = AwemeServiceManager.getInstance()
            .getAuthInfoDelegate()
        if (authInfoDelegate == null) {
            // 提示要设置 IDouYinAuthInfoDelegate 给我
            runOnUiThread {
                block(
                    null,
                    AwemeAuthException(
                        -10001,
                        "先设置IAwemeService.setDouYinAuthInfoDelegate(...)"
                    )
                )
            }
            return
        }
        // 授权
        handleAuth({ callback ->
            authInfoDelegate.updateDouYinAuthInfo(callback)
        }, { douYinAuthInfo, authException ->
            block(
                douYinAuthInfo,
                authException?.let {
                    AwemeAuthException(
                        -9999,
                        authException.toString()
                    )
                }
            )
        })
    }

    override fun runWithUpdateDouYinAuthInfo(scopes: List<String>, block: (DouYinAuthInfo?, AwemeAuthException?) -> Unit) {
        // Scopes are registered before the request is started.
        AwemeScopeManager.addScopes(scopes)
        runWithUpdateDouYinAuthInfo(block)
    }

    override fun runWithDouYinAuthInfo(scopes: List<String>, block: (DouYinAuthInfo?, AwemeAuthException?) -> Unit) {
        AwemeScopeManager.addScopes(scopes)
        runWithDouYinAuthInfo(block)
    }

    // ----------------------------------------安全的授权------------------------------
    private fun handleAuth(action: (IGetDouYinAuthCallback) -> Unit, block: (DouYinAuthInfo?, AwemeAuthException?) -> Unit) {
        // Stored info is cleared synchronously on the calling thread. The delegate action then
        // runs on the diskIO executor, so it never runs on the caller's thread.
        AwemeServiceManager.getInstance().clearAwemeAuthInfo()
        AppExecutors.getInstance().diskIO().execute {
            action(createAuthCallback(block))
        }
    }

    private fun createAuthCallback(
        cr: (DouYinAuthInfo?, AwemeAuthException?) -> Unit
    ): IGetDouYinAuthCallback {
        // Both callback methods marshal to the main thread before touching stored state or calling
        // cr.
        return object : IGetDouYinAuthCallback {
            override fun onSuccess(douYinAuthInfo: DouYinAuthInfo) {
                runOnUiThread {
                    ALogger.i(TAG, "runWithCpDouYinOpenId $douYinAuthInfo")
                    // Stored info is cleared before validation, so a rejected result leaves
                    // nothing stored. Only a token and open id that are both non-blank reach
                    // setAuthInfo. For example, token "abc" with open id "  " yields -10002, and
                    // nothing is saved.
                    AwemeServiceManager.getInstance().clearAwemeAuthInfo()
                    if (douYinAuthInfo.douYinAccessToken.isBlank() || douYinAuthInfo.douYinOpenId.isBlank()) {
                        cr(
                            null,
                            AwemeAuthException(
                                -10002,
                                "douYinAccessToken/douYinOpenId为空"
                            )
                        )
                        return@runOnUiThread
                    }
                    // The info is stored before cr runs, so code inside cr that reads the manager
                    // sees the new value.
                    AwemeServiceManager.getInstance().setAuthInfo(douYinAuthInfo)
                    cr(douYinAuthInfo, null)
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                runOnUiThread {
                    ALogger.i(TAG, "AuthCallback errorCode=$errorCode errorMsg=$errorMsg")
                    // On failure the delegate's own code is kept and its message gets a suffix.
                    // Outer callers then rewrap this error with -9999.
                    AwemeServiceManager.getInstance().clearAwemeAuthInfo()
                    cr(
                        null,
                        AwemeAuthException(
                            errorCode, "$errorMsg -> form IGetDouYinAuthCallback"
                        )
                    )
                }
            }
        }
    }

    // ----------------------------------------安全的回到主线程------------------------------

    private fun isUiThread(): Boolean {
        // The current thread is the main thread exactly when its looper is the main looper.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    /**
     * 回到主线程
     */
    private fun runOnUiThread(delay: Long = 0L, block: () -> Unit) {
        // A positive delay always posts, even when already on the main thread.
        if (delay > 0) {
            uiHandler.postDelayed({
                block()
            }, delay)
            return
        }
        if (isUiThread()) {
            // With delay 0 on the main thread, the block runs inline, before the calling method
            // returns. Callers must not rely on it running later.
            block()
            return
        }
        // From any other thread, the block is queued on the main looper and runs asynchronously.
        uiHandler.post({
            block()
        })
    }
}
