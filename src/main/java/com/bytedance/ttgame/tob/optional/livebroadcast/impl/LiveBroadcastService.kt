package com.bytedance.ttgame.tob.optional.livebroadcast.impl

import android.app.Activity
import android.app.Application
import com.bytedance.android.openlive.broadcast.DouyinBroadcastApi
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig
import com.bytedance.android.openlive.broadcast.api.IBroadcastDialogCallback
import com.bytedance.android.openlive.broadcast.api.InitBroadcastListener
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastInitCallBack
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastState
import com.bytedance.ttgame.tob.optional.livebroadcast.api.ILiveBroadcastService
import com.bytedance.ttgame.tob.optional.livebroadcast.api.IPluginStateListener
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveBroadcastInitConfig
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveSdkBroadcastListener

/**
 * The game's live broadcast over DouyinBroadcastApi: the broadcast plug-in is fetched and loaded at
 * init, and the live calls are forwarded to it.
 */
class LiveBroadcastService : AbsOptionalService(), ILiveBroadcastService {
    private var pluginStateListener: IPluginStateListener? = null
    private var broadcastListener: LiveSdkBroadcastListener? = null

    @Volatile
    private var initCallback: BroadcastInitCallBack? = null

    @Volatile
    private var liveState = BroadcastState.LiveBroadcastStateOffline

    override fun setPluginStateListener(listener: IPluginStateListener) {
        pluginStateListener = listener
    }

    /**
     * The plug-in's failure message is passed on with the code -1.
     */
    override fun initLiveBroadcast(
        initConfig: LiveBroadcastInitConfig,
        listener: LiveSdkBroadcastListener,
        initCallback: BroadcastInitCallBack
    ) {
        broadcastListener = listener
        // The plug-in loads once per process; a later init answers at once.
        if (DouyinBroadcastApi.isBroadcastInited()) {
            initCallback.onSuccess()
            return
        }
        val coreData = ServiceManager.getService(ICoreDataService::class.java)
        val app = coreData.appContext.applicationContext as Application
        val packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
        val extras = HashMap<String, String>()
        initConfig.extras?.forEach { (key, value) -> extras[key] = value.toString() }
        val config = BroadcastInitConfig.Builder(
            app, coreData.config.appId,
            app.applicationInfo.loadLabel(app.packageManager).toString(),
            packageInfo.versionName, packageInfo.versionCode.toLong()
        ).addInitExtra(extras).setInitBroadcastListener(initListener).build()
        this.initCallback = initCallback
        DouyinBroadcastApi.init(config)
    }

    /**
     * DouyinBroadcastApi keeps every init listener it is given, so the service gives it this one
     * listener, which answers the latest init's callback.
     */
    private val initListener = object : InitBroadcastListener {
        override fun onInitializeSuccess() {
            pluginStateListener?.onPluginStateChange(
                IPluginStateListener.EVENT_LOAD_SUCCESS,
                IPluginStateListener.broadcastPluginState(IPluginStateListener.EVENT_LOAD_SUCCESS)
            )
            initCallback?.onSuccess()
        }

        override fun onInitializeFail(errorMsg: String?) {
            initCallback?.onFail(-1, errorMsg)
        }
    }

    override fun startLive(activity: Activity) {
        changeState(BroadcastState.LiveBroadcastStatePrepare)
        DouyinBroadcastApi.startGameBroadcastWithDialog(activity, object : IBroadcastDialogCallback {})
    }

    override fun stopLive() {
        DouyinBroadcastApi.turnOffBroadcast(null)
        changeState(BroadcastState.LiveBroadcastStateOffline)
    }

    override fun getCurrentLiveState(): BroadcastState = liveState

    override fun setLiveSdkBroadcastListener(listener: LiveSdkBroadcastListener) {
        broadcastListener = listener
    }

    private fun changeState(state: BroadcastState) {
        liveState = state
        broadcastListener?.onLiveBroadcastStateChange(state)
    }
}
