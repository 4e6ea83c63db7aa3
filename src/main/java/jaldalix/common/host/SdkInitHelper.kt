/*
 * Runs SDK initialization as a chain of InitStateManager states. init sorts out repeated and late
 * calls by the current state and parks calls made before PREPARED in pendingInit. It then checks
 * the init switch and config and asks the "preInit" channel from mChannelGetter to preInit. Once a
 * device id is available, initOnDidGot runs realInit, which moves to INITIALIZING_AF_DID_GOT, runs
 * the component checks and calls the "init" channel's init. setChannelGetter must be called before
 * init reaches a channel, since the getter is lateinit. It also registers this object as a state
 * listener so a parked call is replayed when PREPARED arrives.
 */
package jaldalix.common.host

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.monitor.JALDALIXMonitor
import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.main.InitCallbackWrapper
import com.bytedance.ttgame.tob.common.plugin.api.IChannel
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService
import jaldalix.common.host.InitStateManager.InitState

object SdkInitHelper : InitStateManager.InitStateListener {

    private const val TAG = "SdkInitHelper"
    /**
     * Reading this before setChannelGetter throws UninitializedPropertyAccessException. It is
     * called with the stage name "preInit" or "init".
     */
    private lateinit var mChannelGetter: (channelType: String) -> IChannel?

    // 准备阶段未完成时暂存的初始化请求，进入 PREPARED 后重新发起
    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var pendingInit: PendingInit? = null

    /**
     * Passed as a function reference to OptionalServiceManager when fetching the device id.
     */
    private fun getAppLogInitClass(): Class<*> {
        return IAppLogInitService::class.java
    }

    fun init(
        activity: Activity,
        initCallback: InitCallback?,
        initConfig: InitConfig?
    ) {
        // Used only for logging; a null config logs an empty string.
        val configInfo = if (initConfig == null) "" else "packageChannel: ${initConfig.packageChannel}, packageTag: ${initConfig.packageTag}, extraInfo: ${initConfig.extraInfo}"
        ALogger.i(TAG, "[osdk_init]SdkInitHelper.init: $configInfo")
        // Stored before any state check, so even a call that is later ignored replaces the stored
        // initConfig.
        CommonCoreData.getInstance().initConfig = initConfig
        // A callback that is already an InitCallbackWrapper marks a re-entrant call. It is reused
        // so its original start time is kept, while an outside callback is wrapped with the
        // current time.
        val recursion = (initCallback is InitCallbackWrapper)
        val callback = if (recursion) initCallback!!
                       else InitCallbackWrapper.wrap(initCallback, System.currentTimeMillis())
        val start = (callback as? InitCallbackWrapper)?.start ?: System.currentTimeMillis()
        // Each in-progress stage blocks new calls. Only a re-entrant call during the AppLog stage
        // goes on.
        if (InitStateManager.isPreInitStage()) {
            ALogger.w(TAG, "[osdk_init]init, initializing pre init stage!")
            return
        }
        // In the AppLog stage, a re-entrant call goes to initOnDidGot only if the device id is
        // non-empty; otherwise it fails with -3. A call from outside is only logged, and its
        // callback is not invoked.
        if (InitStateManager.isAppLogInitStage()) {
            if (recursion) {
                val did = ServiceManager.getService(IAppLogService::class.java).did
                if (!did.isNullOrEmpty()) {
                    initOnDidGot(activity, callback, start)
                } else {
                    ALogger.w(TAG, "[osdk_init]init, AppLog has been init but did is not ok!")
                    callback.onFailed(-3, "AppLog has been init but did is not ok!")
                }
            } else {
                ALogger.w(TAG, "[osdk_init]init, AppLog initialing and calling from CP!")
            }
            return
        }
        if (InitStateManager.isAfterDidStage()) {
            ALogger.w(TAG, "[osdk_init]init, initializing after get did stage!")
            return
        }
        // A repeated call after success reports a light success, and only for wrapped callbacks.
        if (InitStateManager.isInitializedSuccess()) {
            ALogger.w(TAG, "[osdk_init]init, after initialized success! callback=$initCallback")
            if (callback is InitCallbackWrapper) {
                callback.onSuccessLight()
            }
            return
        }

        // This runs for every call that gets past the state checks, including one that is parked
        // just below.
        OsdkBridge.onSdkInit()

        // Enum states compare by declaration order. Only the latest parked call is kept, and an
        // earlier parked callback is replaced without being notified.
        if (InitStateManager.currentState < InitState.PREPARED) {
            ALogger.i(TAG, "[osdk_init]prepare not finish, init will be continue on prepare success.")
            pendingInit = PendingInit(activity, callback)
            return
        }

        val initSwitchData = CommonCoreData.getInstance().initSwitchData
        // Missing switch data allows init. When the switch is off, the call fails with -13, and a
        // null reason becomes the text "null".
        if (initSwitchData != null && !initSwitchData.enableOsdkInit()) {
            ALogger.i(TAG, "[osdk_init]initSwitch is Closed")
            callback.onFailed(-13, CommonCoreData.getInstance().initSwitchData?.osdkStatusOffReason.toString())
            return
        }
        // checkConfig reports its own -2 failure through the callback.
        if (!checkConfig(callback)) {
            return
        }

        // The state moves only from IDLE, PREPARING or PREPARED. Other states are left as they are.
        if (InitStateManager.isIdle() || InitStateManager.isPreparing()
            || InitStateManager.currentState == InitState.PREPARED) {
            InitStateManager.transitionTo(InitState.INITIALIZING_PRE_INIT)
        }
        // The channel is looked up even when the state was left as it was.
        val channel = mChannelGetter.invoke("preInit")
        JALDALIXMonitor.monitorInitEvent("osdk_monitor_init_cost",
            mapOf("status" to (if (channel == null) -1 else 0).toString(),
                "recursion" to recursion.toString()),
            System.currentTimeMillis() - start, "step_get_channel")
        // With no channel, the monitor event records status -1 and init fails with -1.
        val preInitCallback = PreInitCallback(recursion, start, callback, activity)
        channel?.preInit(activity, preInitCallback)
            ?: preInitCallback.onFailed(-1, "no channel for preInit")
    }

    fun setChannelGetter(channelGetter: (channelType: String) -> IChannel?) {
        this.mChannelGetter = channelGetter
        InitStateManager.addListener(this)
    }

    /**
     * FetchDidCallback carries the activity, callback and start time on to the device-id result.
     */
    fun fetchDeviceIdAndReinit(activity: Activity, callback: InitCallback?, start: Long) {
        ALogger.i(TAG, "[osdk_init]fetchDeviceIdAndReinit")
        OptionalServiceManager.getService(::getAppLogInitClass, FetchDidCallback(activity, callback, start))
    }

    /**
     * onAppLogPrepared runs after realInit even when realInit returned early or failed its
     * component check.
     */
    fun initOnDidGot(activity: Activity, callback: InitCallback?, start: Long) {
        ALogger.w(TAG, "[osdk_init]initOnDidGot, $callback")
        realInit(activity, start, callback)
        CommonCoreData.getInstance().onAppLogPrepared()
    }

    class PendingInit(val activity: Activity, val callback: InitCallback?)

    private fun checkConfig(callback: InitCallback?): Boolean {
        /**
         * The checks run in order, and the first failure reports -2 and stops. For example, a
         * screenOrientation of "landscape" fails, since only the two sensor values pass, and a
         * union_mode of 0 is rejected.
         */
        val config = CommonCoreData.getInstance().config;//配置信息
        if (config.appId == "") {
            ALogger.w(TAG, "[osdk_init]app id invalid, " + config.appId)
            callback?.onFailed(-2, "invalid app id, please check your config.json")
            return false
        }

        if (config.screenOrientation != "sensorLandscape" && config.screenOrientation != "sensorPortrait") {
            ALogger.w(TAG, "[osdk_init]screenOrientation invalid, " + config.screenOrientation)
            callback?.onFailed(-2, "invalid screenOrientation, please check your config.json")
            return false
        }

        if (config.unionMode == 0) {
            ALogger.w(TAG, "[osdk_init]union_mode invalid, " + config.unionMode)
            callback?.onFailed(-2, "invalid union_mode, please check your config.json")
            return false
        }
        return true
    }

    override fun onStateChanged(state: InitState) {
        // The stored callback is the wrapped one from init, so its start time carries over to the
        // replay. The pending call is cleared after it is replayed.
        if (state == InitState.PREPARED && pendingInit != null) {
            pendingInit?.let {
                GBCommonSDK.init(it.activity, it.callback)
                pendingInit = null
            }
        }
    }

    private fun realInit(activity: Activity, start: Long, callback: InitCallback?) {
        // This cast requires that the application context is an Application.
        val application: Application = activity.applicationContext as Application

        // Guards against running the channel init a second time once the device-id stage has
        // started or init has succeeded.
        if (InitStateManager.isAfterDidStage() || InitStateManager.isInitializedSuccess()) {
            ALogger.i(TAG, "[osdk_init]realInit, skip for already in sate ${InitStateManager.currentState}")
            return
        }
        ALogger.i(TAG, "[osdk_init]realInit")
        // The state moves before the component check, so it is already set when the check fails.
        InitStateManager.transitionTo(InitState.INITIALIZING_AF_DID_GOT)

        // 检测 SDK 组件接入是否符合配置要求
        val buildStatus = ComponentCheck.CheckResults.runChecks(activity)
        if (!buildStatus.isSuccess) {
            callback?.onFailed(buildStatus.code, buildStatus.message)
            return
        }
        ALogger.i(TAG, "[osdk_init]before channel init")

        // If no channel is returned, init is not called and the callback is not notified here.
        mChannelGetter.invoke("init")?.init(
            activity,
            InitChannelCallback(start, application, callback),
            InitFailCallback(callback)
        )
    }
}
