package jaldalix.common.host

import android.app.Application
import com.bytedance.frameworks.baselib.network.http.cronet.TTAppStateManager
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils
import com.bytedance.ttnet.utils.RetrofitUtils
import com.monitor.cloudmessage.config.SDKCloudInitConfig
import com.volcengine.zeus.log.ZeusLogger
import org.json.JSONObject

/**
 * The host parts started with the game SDK (GBCommonSDK.onCreate): the file log and the loggers
 * handed to it, the thread monitor's report, cloud-command log upload, remote settings with the
 * TTNet throttling they carry, and in debug mode the failing-request screen.
 */
object HostStartup {
    /** The APM app id of the SDK's own log; LogWriterImpl names its file log after it. */
    private const val LOG_AID = "234224"
    /** The settings repo holding AppDelayManager's config. */
    const val DELAY_CONFIG_REPO = "tt_delay_config"

    @JvmStatic
    var remoteConfig: RemoteConfigApi? = null
        private set

    @JvmStatic
    fun start(app: Application) {
        val core = CommonCoreData.getInstance()
        LogWriterImpl.init(app)
        ZeusLogger.setLogger(ZeusLoggerAdapter())
        ThreadMonitorManager.reportListener = ThreadMonitorManager.ReportListener { key, json -> core.sendLog(key, json) }
        if (LogSwitchConfig.isDebuggable(app)) {
            RetrofitUtils.addInterceptor(DebugModeInterceptor())
        }

        val cloudConfig = SDKCloudInitConfig(app, LOG_AID, core.config?.appId, object : SDKCloudInitConfig.DynamicParams {
            override fun getUserId(): String = ""
            override fun getDid(): String = core.deviceId ?: ""
        }, LogSwitchConfig.isDebuggable(app))
        val cloud = CloudMessageManager(cloudConfig)
        cloud.post(CloudCommandPoller(cloud))

        val options = RemoteConfigOptions(store = LuffyKevaStorage(), storeConfig = listOf("_gsdk_remote_config_repo"))
        val delayManager = AppDelayManager.getInstance(app)
        delayManager.restoreConfig()
        // The app is cold starting: the cold-start rule holds until its disable time runs out.
        delayManager.setAppDelayState(TTAppStateManager.ab.ColdStart)
        if (ProcessUtils.isInMainProcess(app)) {
            options.requests = listOf(RemoteSettingsRequest())
            val settings = RemoteConfigManager(app, options)
            remoteConfig = settings
            settings.addListener(DELAY_CONFIG_REPO, RemoteConfigListener {
                settings.getString("_gsdk_remote_config_repo", DELAY_CONFIG_REPO, null)?.let {
                    delayManager.updateConfig(JSONObject(it))
                }
            })
            settings.update()
        } else {
            remoteConfig = InternalSubSettings(app, options)
        }
    }
}
