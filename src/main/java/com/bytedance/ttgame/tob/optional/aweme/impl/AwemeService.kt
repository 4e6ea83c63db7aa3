/*
 * Implements the service's authorization and auth-info calls by logging each one and forwarding it
 * to the AwemeServiceManager singleton. The three authorize overloads chain from shortest to
 * longest. The shortest fills in the manager's client key, and the middle one adds an empty
 * JSONObject. The longest reads a switch from ICoreDataService before it delegates, and when the
 * switch is off it answers with code 1 itself. The lifecycle hooks run the superclass step first,
 * then the manager's matching hook.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse

import jaldalix.optional.aweme.AuthEventReporter
import jaldalix.optional.aweme.AwemeServiceManager

import org.json.JSONObject

class AwemeService : AbsOptionalService(), IAwemeService {

    companion object {
        private const val TAG = "AwemeService"
    }

    override fun authorize(
        activity: Activity,
        scope: String,
        awemeAuthCallback: AwemeAuthCallback
    ): Int {
        // The key comes from the manager on each call, so this overload uses whatever key the
        // manager holds at that moment.
        val clientKey = AwemeServiceManager.getInstance().clientKey
        return authorize(activity, scope, awemeAuthCallback, clientKey)
    }

    override fun authorize(
        activity: Activity,
        scope: String,
        awemeAuthCallback: AwemeAuthCallback,
        clientKey: String
    ): Int {
        // A new empty JSONObject is made on each call, so the full overload always receives a
        // non-null extraInfo.
        return authorize(
            activity = activity,
            scope = scope,
            awemeAuthCallback = awemeAuthCallback,
            clientKey = clientKey,
            extraInfo = JSONObject()
        )
    }

    override fun authorize(
        activity: Activity,
        scope: String,
        awemeAuthCallback: AwemeAuthCallback,
        clientKey: String,
        extraInfo: JSONObject
    ): Int {
        ALogger.i(
            TAG,
            "authorize $activity $scope $awemeAuthCallback $clientKey $extraInfo"
        )

        val coreDataService = ServiceManager.getService(ICoreDataService::class.java)
        // The switch is read on every call, so authorization can be turned on or off at runtime.
        // When it is on, the manager's return value is passed straight back.
        if (coreDataService.getAwemeAuthSwitch()) {
            // The 4th argument is the caller's state, not a client key: the configured key is used
            return AwemeServiceManager.getInstance().authorize(
                activity, scope, awemeAuthCallback, AwemeServiceManager.getInstance().clientKey, extraInfo
            )
        } else {
            // On the disabled path the result is reported first. The callback then gets an
            // AuthResponse with code 1, the same message and two empty strings, and 1 is also
            // returned, so the caller sees the refusal both through the callback and through the
            // return value.
            AuthEventReporter.reportAuthorizeResult(1, "功能被禁用")
            awemeAuthCallback.onResponse(AuthResponse(1, "功能被禁用", "", ""))
            return 1
        }
    }

    override fun clearDouYinAuthInfo() {
        ALogger.i(TAG, "clearAwemeAuthInfo call")
        AwemeServiceManager.getInstance().clearDouYinAuthInfo()
    }

    override fun setDouYinAuthInfoDelegate(douYinAuthInfoDelegate: IDouYinAuthInfoDelegate) {
        ALogger.i(TAG, "injectAwemeAuthInfoDelegate call")
        AwemeServiceManager.getInstance()
            .setDouYinAuthInfoDelegate(douYinAuthInfoDelegate)
    }

    override fun onInit(context: Context) {
        super.onInit(context)
        // The manager is initialised only after the base class has finished its own onInit.
        AwemeServiceManager.getInstance().onInit()
    }

    override fun onPrepare(context: Context) {
        super.onPrepare(context)
        AwemeServiceManager.getInstance().onPrepare()
    }
}
