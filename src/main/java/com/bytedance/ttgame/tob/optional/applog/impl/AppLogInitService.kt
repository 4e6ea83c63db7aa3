/*
 * Starts the analytics (AppLog) SDK through a host-supplied delegate and reports to the caller
 * once a device id exists. On the first init call it registers an IDataObserver, then initAppLog
 * builds the SDK InitConfig, installs genActiveCustomParams as the activation-parameter supplier
 * and pushes header fields through setHeaderInfo. Both the activation parameters and the header
 * are assembled by getCommonCustomParams from ICoreDataService data, plugin versions, extra_
 * arguments, install status and values stored by setHeaderInfoAllTimes. Observer callbacks go to
 * the main-thread executor and then to onDidLoaded, which copies the did and iid into the core
 * service and calls GBCommonSDK.init the first time it sees a non-empty did. A repeated init call
 * skips setup and either continues at once or fails with -3.
 */
package com.bytedance.ttgame.tob.optional.applog.impl

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.UriConfig
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.api.config.CloudGameInfoUtils
import com.bytedance.ttgame.tob.common.host.api.internal.ExtraCapability
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.AppLogDelegate
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.annotation.DexVmp
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.util.DeviceInfoUtils
import com.bytedance.ttgame.tob.common.host.framework.util.HashUtil
import com.bytedance.ttgame.tob.common.host.framework.util.Objects
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogEventHandler
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService
import jaldalix.optional.applog.AppLogEventHandler
import jaldalix.optional.applog.AppLogNetworkClient
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

class AppLogInitService : AbsOptionalService(), IAppLogInitService {
    companion object {
        private const val TAG: String = "AppLogInitService"
        /**
         * Header key whose value getCommonCustomParams sets to -1, 0 or 1 by comparing the two APK
         * attribution strings.
         */
        private const val ATTRIBUTION_FORMAT = "attribution_format"
        private const val TOB_URI: String = "https://collect.example"
        private const val OCEAN_URI: String = "https://report.example"
        private const val LINK_URI: String = "https://attribution.example"
        private const val SUCCESS_URI: String = "https://status.example"
        /**
         * putPluginVersions replaces the package prefix below with this prefix to build one header
         * key per plugin.
         */
        private const val KEY_PLUGIN_VERSION_PREFIX = "p_vc_"
        private const val PLUGIN_PKG_NAME_PREFIX = "jaldalix.plugin."

        /**
         * DEFAULT_ENV and ONLINE are the values setHeaderInfo uses when neither the BOE nor the
         * PPE debug switch is on.
         */
        private const val DEFAULT_ENV = "prod"
        private const val BOE = "boe"
        private const val PPE = "ppe"
        private const val ONLINE = "online"
        private const val ENVIRONMENT: String = "environment"
        private const val X_TT_ENV: String = "x_tt_env"

        /**
         * When these keys stay null, empty or "cloud_game" after the header is built,
         * getCommonCustomParams sets them to "osdk".
         */
        private const val CLICK_ID = "click_id"
        private const val CLICK_ID_NATURE = "click_id_nature"
    }

    /**
     * The lookup runs once, and any failure is cached as null. Every later
     * getAppLogDelegate() call is null-safe, so without a delegate the AppLog calls in this service
     * do nothing and no error is thrown.
     */
    private val appLogDelegate: Lazy<AppLogDelegate?> = lazy() {
        // Null placeholder that the catch branch returns, so a failed lookup leaves the lazy value
        // as null instead of throwing again.
        val appLogDelegate: AppLogDelegate? = null

        try {
            // The host's delegate (AppLogDelegateImplMultiInstance), the one CommonCoreData sends through.
            val impl: AppLogDelegate = ServiceManager.getService(HostService::class.java).getAppLogDelegate()
            impl
        } catch (throwable: Throwable) {
            ALogger.e(TAG, "[osdk_init]init appLogDelegate fail, error: ", throwable)
            appLogDelegate
        }
    }
    /**
     * Set only as the last step of initAppLog. It decides whether init runs the full setup or the
     * short path for a repeated call. If initAppLog throws first, the flag stays false and the
     * next init repeats the setup.
     */
    private var mAppLogInited = false
    /**
     * The observer is built inside init so that its callbacks capture that call's activity and
     * callback.
     */
    private var mAppLogListener: IDataObserver? = null
    @Volatile
    private var mDidGot: Boolean = false
    /**
     * ConcurrentHashMap rejects null values, so setHeaderInfoAllTimes stores only non-null entries
     * here. The map is merged near the end of getCommonCustomParams, so its values override the
     * computed fields.
     */
    private val headerInfo = ConcurrentHashMap<String, Any?>()

    /**
     * Supplier passed to the delegate in initAppLog. It turns every common parameter into a
     * string, and a null value becomes "".
     */
    private fun genActiveCustomParams(): Map<String, String> {
        val result = HashMap<String, String>()
        val coreData: ICoreDataService? =
            ServiceManager.getService(
                (ICoreDataService::class.java)
            )
        val params: HashMap<String, Any?> = getCommonCustomParams(coreData!!)

        for ((key, value) in params) {
            result.put(key, value?.toString() ?: "")
        }
        // Written after the conversion loop, so it overrides any launch_id already present in the
        // common parameters.
        val launchId = coreData.getLaunchId()
        result.put("launch_id", launchId)
        ALogger.i(
            TAG,
            "[osdk_init]genActiveCustomParams, ticket:" + result["ticket"]
                .toString() + ", device_id: " + result["device_id"].toString()
                    .toString() + ", unique_id: " + result["unique_id"].toString() + ", launch_id: " + result["launch_id"].toString()
        )
        return result
    }

    private fun getAppLogDelegate(): AppLogDelegate? {
        return appLogDelegate.value
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getCommonCustomParams(coreService: ICoreDataService): HashMap<String, Any?> {
        var result: HashMap<String, Any?> =
            coreService.getAdAttribution() ?: HashMap()
        // The APK attribution JSON is read only when both click_id and click_id_nature are missing
        // or empty. For example, an attribution of {"extra":{"click_id":"abc"}} gives click_id
        // "abc" and click_id_nature "osdk".
        if (result[CLICK_ID] == null || result[CLICK_ID].toString() == "") {
            if (result[CLICK_ID_NATURE] == null || result[CLICK_ID_NATURE].toString() == "") {
                var apkAttribution = coreService.getApkAttribution()
                if (apkAttribution != null && apkAttribution.length > 0) {
                    try {
                        val json = JSONObject(apkAttribution.trim().toString())
                        val extras = json.optJSONObject("extra")
                        if (extras != null) {
                            result[CLICK_ID] = extras.optString(CLICK_ID, "osdk")
                            result.put(
                                CLICK_ID_NATURE,
                                extras.optString(CLICK_ID_NATURE, "osdk")
                            )
                        }
                    } catch (e: JSONException) {
                        // On malformed JSON both keys stay unset, and the defaulting step near the
                        // end fills them with "osdk".
                        ALogger.w(TAG, "[osdk_parse]parse click_id failed: ", e)
                    }
                }
            }
        }

        // Encodes the attribution format. A null or empty extended attribution gives -1, one equal
        // to the plain attribution gives 0, and any other value gives 1 (for example, extended "x"
        // with a null plain value).
        var apkAttrEx = coreService.getApkAttributionEx()
        if (apkAttrEx == null || apkAttrEx.isEmpty()) {
            result[ATTRIBUTION_FORMAT] = -1
        } else if (Objects.equals(
                coreService.getApkAttribution(),
                coreService.getApkAttributionEx()
            )
        ) {
            result[ATTRIBUTION_FORMAT] = 0
        } else {
            result[ATTRIBUTION_FORMAT] = 1
        }

        val packageName = coreService.getAppContext().packageName
        result["app_id"] = coreService.getConfig().appId
        result["app_package"] = packageName
        val info =
            coreService.getAppContext().packageManager.getPackageInfo(packageName, 0)
        result["app_version"] = info.versionName
        result["osdk_version"] = coreService.getHostVersion().first
        val pluginVersion = coreService.getPluginVersion()
        result["osdk_cp_version"] = pluginVersion.first
        result["channel_op"] = "bsdk"
        result["channel_id"] = coreService.getPackageChannel()
        // Both ids are null when the delegate lookup failed, and genActiveCustomParams then sends
        // them as "".
        result["device_id"] = getAppLogDelegate()?.getDid()
        result["unique_id"] = getAppLogDelegate()?.getUserUniqueID()
        result["shunting"] = "vendor_ad"
        if (isNeedAddIsOsdkEvent(coreService)) {
            result["is_osdk_event"] = true
        }
        result["ticket"] = coreService.getTicketId() ?: ""
        result["union_mode_config"] = coreService.getConfig().unionMode
        result["union_mode"] = coreService.getUnionMode()
        result["osdk_all_p_version"] = coreService.getAllPluginVersion()
        result["osdk_type"] = coreService.getOsdkType()
        result["platform_app_id"] = "PLATFORM_APP_ID"
        result["osdk_env"] = coreService.getEnv()
        result["osdk_comps"] = coreService.getComponents()
        // Put plugins versions.
        putPluginVersions(result, coreService)
        // Put extra arguments
        putExtraArguments(result)
        val context: Context = coreService.getAppContext()
        result["osdk_mock_new_user"] = DebugUtils.isMockDeviceInfo(context)
        result["is_cloud_game"] = coreService.getIsCloudGameValue()

        // The cloud-game parameters are merged after the fixed fields, so any keys they share
        // override the values set above.
        if (coreService != null && coreService.getInitConfig() != null && coreService.getInitConfig()
                .getCloudGameInfo() != null
        ) {
            var cloudGameInfo = coreService.getInitConfig().getCloudGameInfo()
            var cloudGameInfoParams = CloudGameInfoUtils.getCloudGameInfoParams(cloudGameInfo)
            if (!cloudGameInfoParams.isEmpty()) {
                result.putAll(cloudGameInfoParams)
                ALogger.i(TAG, "[cg_3rd]init applog,put cloudGameInfo to header.custom: " + cloudGameInfoParams)
            }
        }

        result["screen_orientation"] = coreService.getConfig()?.screenOrientation ?: ""
        result["osdk_pkg_type"] =
            coreService.getConfig()?.osdkPkgType ?: 0
        result["data_link_env"] =
            if (coreService.getConfig()?.debugMode == true) 1 else 0
        result["package_channel"] = coreService.getInitConfig()?.getPackageChannel() ?: ""

        result["target_sdk_version"] =
            coreService.getAppContext()?.applicationInfo?.targetSdkVersion ?: 0
        result["is_data_check_pkg"] = coreService.isDataCheck()
        result["dygame_channel"] = coreService.getDygameChannel()

        // Merged after every computed field, so values given to setHeaderInfoAllTimes win, except
        // click_id and click_id_nature, which are normalised just after.
        result.putAll(headerInfo)
        // Null is checked first so toString is never called on a missing value. Empty and
        // "cloud_game" are replaced as well.
        if (result.get(CLICK_ID) == null || result.get(CLICK_ID).toString() == "" || result.get(CLICK_ID).toString() == "cloud_game") {
              result[CLICK_ID] = "osdk"
        }
        if (result.get(CLICK_ID_NATURE) == null || result.get(CLICK_ID_NATURE).toString() == "" || result.get(CLICK_ID_NATURE).toString() == "cloud_game") {
            result[CLICK_ID_NATURE] = "osdk"
        }
        result["osdk_pkg_tag"] =
            coreService.getInitConfig()?.getPackageTag() ?: ""
        // If the package lookup fails, osdk_install_status is left out and a warning is logged.
        putInstallStatus(coreService.getAppContext(), result)

        result["install_random_id"] =
            coreService.getInstallRandomId()
        // Hashes an empty string when there is no delegate or no did, so this key is always
        // present.
        result["bd_did_hash"] =
            HashUtil.longHashCode(getAppLogDelegate()?.getDid() ?: "")
        return result
    }

    /**
     * Reads the JVM http.agent property. A missing property or any exception gives "", so
     * setUserAgent always receives a non-null string.
     */
    private fun getUa(): String {
        return try {
            System.getProperty("http.agent") ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    @DexVmp(true)
    private fun initAppLog(activity: Activity) {
        val coreService: ICoreDataService? =
            ServiceManager.getService(ICoreDataService::class.java)

        val appId = coreService?.getConfig()?.appId ?: ""
        var channel = coreService?.getPackageChannel()
        val env = coreService?.getEnv() ?: "osdk"
        if (env == "cloud_game_3rd" || channel == null || channel.isBlank()) {
            channel = env
        }

        if (coreService!!.isDebugMode() && !TextUtils.isEmpty(
                DebugUtils.getChannel(
                    activity
                )
            )
        ) {
            channel = DebugUtils.getChannel(activity)
            ALogger.i(TAG, "[osdk_init]initAppLog, channel = $channel")
        }
        // Uses a custom network client. Registration, activation, profile and A/B calls go to
        // TOB_URI, event and settings calls to OCEAN_URI, and link attribution to LINK_URI. GAID,
        // MAC, operator, IMEI, serial number and ICCID collection are all switched off.
        val config = com.bytedance.applog.InitConfig(appId, channel).apply {
            setNetworkClient(AppLogNetworkClient())
            setEnablePlay(true)
            setUriConfig(
                UriConfig.Builder()
                    .setRegisterUri("$TOB_URI/service/2/device_register/")
                    .setActiveUri("$TOB_URI/service/2/app_alert_check/")
                    .setSendUris(arrayOf("$OCEAN_URI/service/2/app_log/"))
                    .setProfileUri("$TOB_URI/service/2/profile/")
                    .setSettingUri("$OCEAN_URI/service/2/log_settings/")
                    .setAbUri("$TOB_URI/service/2/abtest_config/")
                    .setALinkAttributionUri("$LINK_URI/service/2/attribution_data")
                    .setALinkQueryUri("$LINK_URI/service/2/alink_data")
                    .build()
            )

            setAbEnable(true)
            setAutoStart(true)
            setGaidEnabled(false)
            ALogger.i(TAG, "[osdk_init]initAppLog set gaid enabled false")
            setMacEnable(false)
            setOperatorInfoEnabled(false)
            setImeiEnable(false)
            setSerialNumberEnable(false)
            setIccIdEnabled(false)
            // 云游戏时，关闭applog sdk的迁移
            if (coreService.isRunningCloud()) {
                setMigrateEnabled(false)
            }
        }

        // A lambda is passed instead of a map, so the parameters are built again each time the
        // delegate asks for them.
        getAppLogDelegate()?.setActiveCustomParams { genActiveCustomParams() }
        // The SDK is started with the top resumed activity when one exists, otherwise with the
        // activity passed to init.
        getAppLogDelegate()?.init(activity, config, ActivityLifecycleManager.getInstance()
            .topResumedActivity ?: activity)

        getAppLogDelegate()?.setUserAgent(getUa())
        // The header is pushed after the SDK init, and the inited flag is set only after this
        // succeeds.
        setHeaderInfo(activity, coreService)
        mAppLogInited = true
        ALogger.i(TAG, "[osdk_init]initAppLog end")
    }

    override fun getAppLogEventHandler(): IAppLogEventHandler {
        return AppLogEventHandler
    }

    private fun logAppLogMessage(msg: String, throwable: Throwable?) {
        ALogger.d("AppLog", msg, throwable)
    }

    /**
     * osdk_type为“Android_Convert”时不上报is_osdk_event
     */
    private fun isNeedAddIsOsdkEvent(coreData: ICoreDataService): Boolean {
        return !coreData.getOsdkType().equals("Android_Convert")
    }

    /**
     * Only the first successful setup registers the observer. Later calls never wait for
     * callbacks; they decide at once from the current did.
     */
    override fun init(activity: Activity, callback: InitCallback?) {
        ALogger.w(TAG, "[osdk_init]init, activity=$activity")
        if (!mAppLogInited) {
            // Each callback posts its work to the main-thread executor, so onDidLoaded's check and
            // set of mDidGot run there one after another.
            mAppLogListener = object : IDataObserver {
                override fun onIdLoaded(did: String, iid: String, ssid: String) {
                    AppExecutors.getInstance().mainThread().execute {
                        if(!TextUtils.isEmpty(getAppLogDelegate()?.getDid())) {
                            ALogger.i(TAG, "[osdk_init]onIdLoaded")
                            onDidLoaded(activity, callback)
                        } else {
                            ALogger.w(TAG, "[osdk_init]onIdLoaded, but appLogDelegate?.getDid() is empty")

                        }
                    }

                }

                // This callback does not check the did itself. onDidLoaded returns without effect
                // while the did is empty.
                override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {
                    AppExecutors.getInstance().mainThread().execute {
                        onDidLoaded(activity, callback)
                    }

                }

                override fun onRemoteIdGet(
                    changed: Boolean,
                    oldDid: String?,
                    newDid: String,
                    oldIid: String,
                    newIid: String,
                    oldSsid: String,
                    newSsid: String
                ) {
                    AppExecutors.getInstance().mainThread().execute {
                        if(!TextUtils.isEmpty(getAppLogDelegate()?.getDid())) {
                            ALogger.i(TAG, "[osdk_init]onRemoteIdGet")
                            onDidLoaded(activity, callback)
                        } else {
                            ALogger.w(TAG, "[osdk_init]onRemoteIdGet, but appLogDelegate?.getDid() is empty")

                        }

                    }

                }

                // A/B changes do not affect init, so these callbacks do nothing.
                override fun onAbVidsChange(vids: String, extVids: String) {
                }

                override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject) {
                }
            }

            val coreService: ICoreDataService? =
                ServiceManager.getService(ICoreDataService::class.java)
            // In cloud runs the user unique id is cleared before the observer is added and the SDK
            // starts.
            if (coreService != null && coreService.isRunningCloud()) {
                getAppLogDelegate()?.setUserUniqueID("")
            }
            // The observer and event handler are added before initAppLog runs, so id callbacks
            // raised while the SDK starts can reach them.
            getAppLogDelegate()?.let {
                mAppLogListener?.let { it1 ->
                    it.addDataObserver(it1)
                }
            }
            getAppLogDelegate()?.setEventHandler(AppLogEventHandler)
            initAppLog(activity)

        }else {

            // This path calls GBCommonSDK.init directly without checking mDidGot, so it runs on
            // every repeated init that finds a did.
            if(!TextUtils.isEmpty(getAppLogDelegate()?.getDid())) {
                ALogger.i(TAG, "[osdk_init]init, AppLog has been init and did not empty")
                GBCommonSDK.init(activity, callback)
            } else {
                ALogger.w(TAG, "[osdk_init]init, AppLog has been init but did is null")
                callback?.onFailed(-3, "AppLog has been init but did is null")
            }
        }
    }

    /**
     * An empty did leaves mDidGot false, so a later observer callback can still finish init. The
     * did and iid are stored in the core service before GBCommonSDK.init, so they are already set
     * when it runs.
     */
    private fun onDidLoaded(activity: Activity, callback: InitCallback?) {
        if (mDidGot) {
            return
        }

        val did: String? = getAppLogDelegate()?.getDid()
        if (!TextUtils.isEmpty(did)) {
            mDidGot = true
            val coreService: ICoreDataService? =
                ServiceManager.getService(ICoreDataService::class.java)
            ALogger.i(
                TAG,
                "[osdk_init]init success, tob did is = " + getAppLogDelegate()?.getDid() + ", iid = " + getAppLogDelegate()?.getIid()
            )
            coreService?.setDeviceId(getAppLogDelegate()?.getDid())

            coreService?.setInstallId(getAppLogDelegate()?.getIid())

            GBCommonSDK.init(activity, callback)

        }

    }

    /**
     * All entries, nulls included, go to the delegate at once. Only non-null ones are kept for
     * later rebuilds by getCommonCustomParams.
     */
    override fun setHeaderInfoAllTimes(map: HashMap<String, Any?>) {
        for ((key, value) in map) {
            if (value != null) {
                headerInfo[key] = value
            }
        }
        getAppLogDelegate()?.setHeaderInfo(map)
    }

    /**
     * 读取工程侧独立写入的非标属性，并上报
     */
    private fun putExtraArguments(result: MutableMap<String, Any?>) {
        // With no extra map the result is left unchanged.
        val reportExtra = ExtraCapability.getReportExtra()
        if (null == reportExtra) {
            return
        }
        val keySet = reportExtra.keys
        // Only keys starting with "extra_" are copied. For example, {"extra_a":1,"b":2} adds only
        // extra_a.
        for (key in keySet) {
            if (key.startsWith("extra_")) {
                result[key] = reportExtra[key]
            }
        }
    }

    private fun putInstallStatus(context: Context, params: MutableMap<String, Any?>) {
        try {
            val info = context.packageManager.getPackageInfo(
                context.packageName, 0
            )
            val firstInstallTime = info.firstInstallTime
            val lastUpdateTime = info.lastUpdateTime
            // The value is 0 when lastUpdateTime equals firstInstallTime (the app has not been
            // updated since install) and 1 otherwise. For example, first 1000 and last 5000 give
            // 1.
            params["osdk_install_status"] = if ((lastUpdateTime - firstInstallTime) == 0.toLong()) 0 else 1
        } catch (throwable: Throwable) {
            ALogger.w(
                TAG,
                "putInstallStatus for AppLog failed: ",
                throwable
            )
        }
    }

    /**
     * Keys without the package prefix are copied unchanged. Any exception is logged and leaves the
     * keys added so far in place.
     */
    private fun putPluginVersions(result: MutableMap<String, Any?>, coreService: ICoreDataService) {
        try {
            val allPluginVersion = coreService.getAllPluginVersion()
            if (allPluginVersion != null) {
                for (versionInfo in allPluginVersion.entries) {
                    // Every occurrence of the prefix is replaced. For example, "jaldalix.plugin.pay"
                    // becomes "p_vc_pay". The key keeps the plugin's version value.
                    result[versionInfo.key.replace(PLUGIN_PKG_NAME_PREFIX, KEY_PLUGIN_VERSION_PREFIX)] =
                        versionInfo.value
                }
            }
        } catch (e: Exception) {
            ALogger.w(TAG, "setPluginVersions for AppLog failed: ", e)
        }
    }

    @DexVmp(true)
    private fun setHeaderInfo(context: Context, coreService: ICoreDataService) {
        val params: HashMap<String, Any?> = getCommonCustomParams(coreService)
        params["device_ip"] = ""
        params["game_type"] = ""
        params["business_label"] = ""
        params["network_carrier"] = ""
        params["network_type"] = DeviceInfoUtils.getNetworkType(coreService!!.getAppContext())
        params["user_id"] = coreService.getUserId() ?: ""
        params["pkg_name"] = coreService.getAppContext().packageName
        val x_tt_env: String?
        val environment: String
        // BOE takes priority over PPE. When neither is on, the environment is "online" and
        // x_tt_env is "prod".
        if (DebugUtils.isBoeOpen(context)) {
            environment = BOE
            x_tt_env = DebugUtils.getBoeHeader(context)
        } else if (DebugUtils.isPpeOpen(context)) {
            environment = PPE
            x_tt_env = DebugUtils.getPpeHeader(context)
        } else {
            environment = ONLINE
            x_tt_env = DEFAULT_ENV
        }
        params[ENVIRONMENT] = environment
        params[X_TT_ENV] = x_tt_env

        // The switch fields are added only when init switch data exists. osdk_dl_status and
        // osdk_switch_from are then always written, and each of the three flags is written as 1
        // only when it is true.
        val coreData = ServiceManager.getService(ICoreDataService::class.java)
        val initSwitchData = coreData?.getInitSwitchData()

        if(initSwitchData != null) {
            params["osdk_dl_status"] = initSwitchData.dataLinkStatus
            if(initSwitchData.onlyDataCheckStatusOpen) {
                params["osdk_data_check"] = 1
            }
            if(initSwitchData.osdkStatusGetFromConfig) {
                params["osdk_tcc_all"] = 1
            }
            if(initSwitchData.dataLinkStatusGetFromConfig) {
                params["osdk_tcc_dl"] = 1
            }
            params["osdk_switch_from"] = initSwitchData.dataFrom
        }


        // Replaces the header built earlier. It does nothing when the delegate lookup failed.
        getAppLogDelegate()?.setHeaderInfo(params)

    }
}
