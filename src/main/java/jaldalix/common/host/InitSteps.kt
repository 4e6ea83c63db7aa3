package jaldalix.common.host

import android.app.Activity
import android.app.Application
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.base.api.monitor.JALDALIXMonitor
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService
import jaldalix.common.host.InitStateManager.InitState

// The steps of SdkInitHelper's init: the channel's pre-init, the device id from AppLog, and the
// channel's init. A failure puts the state back to PREPARED so the game can call init again.

private const val TAG = "SdkInitHelper"

private fun failed(callback: InitCallback?, code: Int, message: String) {
    ALogger.w(TAG, "[osdk_init]init failed: $code, $message")
    InitStateManager.transitionTo(InitState.PREPARED)
    callback?.onFailed(code, message)
}

class PreInitCallback(
    private val recursion: Boolean,
    private val start: Long,
    private val callback: InitCallback,
    private val activity: Activity
) {
    fun onSuccess() {
        JALDALIXMonitor.monitorInitEvent("osdk_monitor_init_cost",
            mapOf("status" to "0", "recursion" to recursion.toString()),
            System.currentTimeMillis() - start, "step_pre_init")
        InitStateManager.transitionTo(InitState.INITIALIZING_APPLOG)
        SdkInitHelper.fetchDeviceIdAndReinit(activity, callback, start)
    }

    fun onFailed(code: Int, message: String) {
        failed(callback, code, message)
    }
}

/**
 * Starts AppLog once its service is found; AppLog calls GBCommonSDK.init again when the device
 * id has come. Without the service, init fails with -3.
 */
class FetchDidCallback(
    private val activity: Activity,
    private val callback: InitCallback?,
    private val start: Long
) : OptionalServiceManager.ServiceCallback {
    override fun onServiceLoaded(service: IService) {
        (service as IAppLogInitService).init(activity, callback)
    }

    override fun onServiceNotFound() {
        failed(callback, -3, "AppLog service not found")
    }
}

class InitChannelCallback(
    private val start: Long,
    private val application: Application,
    private val callback: InitCallback?
) {
    fun onSuccess() {
        InitStateManager.transitionTo(InitState.INITIALIZED_SUCCESS)
        ServiceManager.dispatchLifecycle(application, AbsOptionalService.STATE_INIT)
        JALDALIXMonitor.monitorInitEvent("osdk_monitor_init_cost", mapOf("status" to "0"),
            System.currentTimeMillis() - start, "step_init")
        callback?.onSuccess()
    }
}

class InitFailCallback(private val callback: InitCallback?) {
    fun onFailed(code: Int, message: String) {
        failed(callback, code, message)
    }
}
