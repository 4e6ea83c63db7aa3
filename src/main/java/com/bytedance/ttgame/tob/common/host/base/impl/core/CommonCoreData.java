/*
 * Holds process-wide SDK state in one eagerly created instance: the config parsed at init, the
 * component list, device, install and user identifiers, the union mode, environment flags and
 * common event parameters. Identifiers, plugin versions and the privacy flag are mirrored to a
 * key-value cache through CachedDataUtils, so getters fall back to the cache when the in-memory
 * field is empty. init(Context) must run first, because it sets the context, the config, the
 * components info and the AppLog delegate that sendLog forwards to, and then derives the union
 * mode. Events sent before onAppLogPrepared are stored by sendLogWithCache and replayed on the
 * disk IO executor once it is called.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;
import com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ComponentDetailInfo;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.DygameLogExtra;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.AppLogDelegate;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.bytedance.ttgame.tob.common.host.framework.util.UUIDUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import jaldalix.android.support.annotation.NonNull;
import jaldalix.android.support.annotation.Nullable;
import jaldalix.common.host.LogSwitchConfig;
import jaldalix.common.host.AppLogSessionHook;
import jaldalix.common.host.SettingsConstants;
import jaldalix.common.host.ComponentsInfo;
import jaldalix.common.host.ApkChannelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class CommonCoreData {
    /**
     * These keys are written with CachedDataUtils calls that take no repo name, unlike the two
     * repo names below.
     */
    private static final String KEY_INSTALL_RANDOM_ID = "install_random_id";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_INSTALL_ID = "install_id";
    private static final String TAG = "CommonCoreData";
    /**
     * 缓存 user_unique_id 的key
     */
    private static final String CACHED_KEY_USER_UNIQUE_ID_LAST = "cached_user_unique_id_last";
    /**
     * sp file name
     */
    private static final String REPO_NAME_CACHED_APPLOG_DATA = "cached_applog_data";
    /**
     * Repo where each plugin name is a key holding that plugin's int version.
     */
    private static final String REPO_NAME_CACHED_PLUGIN_VERSION = "repo_name_cached_plugin_version";
    /**
     * 第一次进入时联运类型
     */
    private static final String FIRST_UNION_MODE = "first_union_mode";
    /**
     * 用来存储是否同意隐私协议
     */
    private static final String KEY_IS_AGREE_PRIVACY_PROTECTION = "is_agree_privacy_protection";

    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static CommonCoreData sInstance = new CommonCoreData();

    /**
     * 当前游戏用户的账号 id
     */
    private String mUserId = "";

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean needInitOnPrivacyAgreed = false;

    /**
     * 当前宿主的版本
     */
    private final Pair<String, Integer> hostVersion = new Pair<>("2.6.1.1", 26101);
    /**
     * 业务SDK版本
     */
    private final Map<String, Integer> allPluginVersion = new HashMap<>();

    /**
     * Null until init parses it, so getConfig returns null before init.
     */
    private CommonConfig mConfig;
    private ComponentsInfo componentsInfo;
    /**
     * Set in init; sendLog forwards every event to it, so a sendLog before init fails inside its
     * try block.
     */
    private AppLogDelegate appLogDelegate;
    private Context appContext;
    private Activity mGameActivity;

    /**
     * Stays -1 until initUnionMode runs.
     */
    private int mUnionMode = -1;

    /**
     * 通用 event_v3 扩展参数
     */
    private final HashMap<String, Object> mExternalParams = new HashMap<>();

    /**
     * 用来存储user_unique_id
     */
    private String mUserUniqueIdLast;

    /**
     * applog 是否预初始化完毕
     */
    private boolean isAppLogPrepared = false;
    /**
     * 设置缓存 applog 的 key
     */
    public AtomicInteger counter = new AtomicInteger(0);

    /**
     * device_id
     */
    private String mDeviceId;

    /**
     * install_id
     */
    private String mInstallId;

    /**
     * Filled by addDebugInfoParam without any lock and handed out as the live map by
     * getDebugInfoParams.
     */
    private final HashMap<String, String> mDebugInfoParams = new HashMap<>();

    /**
     * -1 means not loaded yet; getInstallRandomId loads it from the cache or generates it.
     */
    private long mInstallRandomId = -1;

    /**
     * 是否是云游测试
     */
    private boolean cloudTest = false;
    /**
     * 是否是 BundleSDK
     */
    private final boolean isPluginSdk;

    /**
     * SDK 组件列表
     */
    private String mComponents = null;
    /**
     * Generated once per process, when the singleton is constructed.
     */
    private final String launchId = UUIDUtils.INSTANCE.getUUID();

    private InitSwitchData initSwitchData;

    /**
     * Only the first non-null value passed to setInitConfig is kept.
     */
    private InitConfig initConfig = null;

    private DygameLogExtra logExtra = null;

    /**
     * 是否运行在云游
     */
    private Boolean runningCloud;

    /**
     * 缓存所有的插件版本号
     */
    private void cachedAllPluginVersion(Map<String, Integer> allPluginVersions) {
        // Nothing to persist for a null or empty map.
        if (allPluginVersions == null || allPluginVersions.isEmpty()) {
            return;
        }
        // Written on the disk IO executor so the caller does not wait for storage; the loop reads
        // the map it was given at the time the task runs.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, Integer> entry : allPluginVersions.entrySet()) {
                    // A null value would fail when unboxed to int for putInt, so such entries are
                    // skipped.
                    if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    CachedDataUtils.putInt(REPO_NAME_CACHED_PLUGIN_VERSION, entry.getKey(), entry.getValue());
                }
            }
        });
    }

    /**
     * 从缓存拿所有插件版本号
     */
    private Map<String, Integer> getAllPluginVersionFromCached() {
        // Always returns a new map, empty when the repo has nothing.
        Map<String, Integer> allPluginVersions = new HashMap<>();
        Map<String, Object> cachedData = CachedDataUtils.getAll(REPO_NAME_CACHED_PLUGIN_VERSION);
        if (cachedData == null || cachedData.isEmpty()) {
            return allPluginVersions;
        }
        for (Map.Entry<String, Object> entry : cachedData.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // Values stored under another type in the repo are ignored rather than cast.
            if (!(entry.getValue() instanceof Integer)) {
                continue;
            }
            allPluginVersions.put(entry.getKey(), (Integer) entry.getValue());
        }
        return allPluginVersions;
    }

    /**
     * Fixed to true, so isPluginSdk returns true for every caller.
     */
    private CommonCoreData() {
        isPluginSdk = true;
    }

    public static CommonCoreData getInstance() {
        return sInstance;
    }

    /**
     * Compares literal to argument, so a null osdkType falls through to 100; for example
     * "Android_Official" gives 2 and "Omnichannel_ActivityLink" gives 12.
     */
    private int getUnionModeByOsdkType(String osdkType) {
        if ("Android_Merge".equals(osdkType) || "Android_GameId".equals(osdkType)) {
            return 1;
        } else if ("Android_Official".equals(osdkType)) {
            return 2;
        } else if ("Omnichannel_DataLink".equals(osdkType)) {
            return 11;
        } else if ("Omnichannel_ActivityLink".equals(osdkType)) {
            return 12;
        } else {
            return 100;
        }
    }

    /**
     * Needs mConfig, so it only works after init has parsed it. The cached value is overwritten on
     * every run, so it holds the previous run's mode, not the first ever. Example: cached 0 and
     * config 1 resets privacy consent; config 100 with osdkType "Omnichannel_DataLink" stores and
     * uses 11.
     */
    private void initUnionMode() {
        int firstUnionMode = CachedDataUtils.getInt(FIRST_UNION_MODE, -1);
        int firstTimeUnionMode = 0;
        // A missing cache entry reads as -1, so a fresh install never triggers this reset.
        if (firstUnionMode == 0 && mConfig.unionMode == 1) {
            //上次缓存的联运类型为 0 且本次为 1 时，重置隐私协议状态
            setPrivacyAgreed(false);
        }
        if (mConfig.unionMode == 100) {
            firstTimeUnionMode = getUnionModeByOsdkType(mConfig.osdkType);
        } else {
            firstTimeUnionMode = mConfig.unionMode;
        }

        //第一次进入的联运类型，存一个本地
        CachedDataUtils.putInt(FIRST_UNION_MODE, firstTimeUnionMode);
        this.mUnionMode = firstTimeUnionMode;
        // Makes union_mode a common parameter on every event sent through sendLog.
        addEventExternalParam("union_mode", mUnionMode);
    }

    public void addDebugInfoParam(String key, String value) {
        // Empty keys and null values are dropped silently.
        if (!TextUtils.isEmpty(key) && value != null) {
            mDebugInfoParams.put(key, value);
        }
    }

    public void addEventExternalParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            // Same lock that sendLog holds while copying the map, since events can be sent from
            // executor threads.
            synchronized (mExternalParams) {
                mExternalParams.put(key, value);
            }
        }
    }

    /**
     * putAll overwrites existing keys; a null map is ignored.
     */
    public void addEventExternalParams(HashMap<String, Object> params) {
        if (params != null) {
            synchronized (mExternalParams) {
                mExternalParams.putAll(params);
            }
        }
    }

    /**
     * Returns the live in-memory map when it has entries; otherwise a fresh map built from the
     * cache, so versions from an earlier run are still available before setPluginVersion is
     * called.
     */
    public Map<String, Integer> getAllPluginVersion() {
        //如果内存中有则取内存中的
        if (allPluginVersion != null && !allPluginVersion.isEmpty()) {
            return allPluginVersion;
        }
        //如果内存中没有，则去缓存中拿
        return getAllPluginVersionFromCached();
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Joins component names with "_", e.g. ["a", "b", "c"] gives "a_b_c". The result is memoized
     * only when non-empty, so an empty list is rebuilt on each call. Any exception, such as
     * componentsInfo still being null before init, is logged and "" is returned.
     */
    public String getComponents() {
        if (!TextUtils.isEmpty(mComponents)) {
            return mComponents;
        }
        String components = "";
        try {
            List<String> components_arr = componentsInfo.getComponentNames();
            StringBuilder components_temp = new StringBuilder();

            for (int i = 0; i < components_arr.size(); i++) {
                if (i > 0) {
                    components_temp.append("_");
                }
                components_temp.append(components_arr.get(i));
            }
            components = components_temp.toString();
            mComponents = components;
        } catch (Exception e) {
            ALogger.w(TAG, "getComponents failed: ", e);
        }
        ALogger.i(TAG, "[osdk_init]getComponents: " + components);

        return components;
    }

    @NonNull
    public List<ComponentDetailInfo> getComponentsDetailInfo() {
        // Returns a new empty list before init rather than null, keeping the @NonNull contract.
        if (componentsInfo == null) {
            ALogger.e(TAG, "CommonCoreData need init!!!");
            return new ArrayList<>();
        }
        return componentsInfo.componentsDetailInfo;
    }

    @NonNull
    public List<String> getComponentsList() {
        if (componentsInfo == null) {
            ALogger.e(TAG, "CommonCoreData need init!!!");
            return new ArrayList<>();
        }
        return componentsInfo.getComponentNames();
    }

    public CommonConfig getConfig() {
        return mConfig;
    }

    public HashMap<String, String> getDebugInfoParams() {
        return mDebugInfoParams;
    }

    /**
     * Memory first, then the cache (which setDeviceId also writes), then "" when neither has a
     * value.
     */
    public String getDeviceId() {
        if (StringUtil.isNotNullOrEmpty(mDeviceId)) {
            return mDeviceId;
        }
        return CachedDataUtils.getString(KEY_DEVICE_ID, "");
    }

    /**
     * An explicit runningCloud wins: true gives "cloud_game"; false gives "cloud_game_3rd" if the
     * init config carries cloud game info, else "osdk". When it is unset, an APK channel of
     * "cloud_game" plays the role of true. Example: flag unset, another channel, init config with
     * cloud info gives "cloud_game_3rd".
     */
    public String getEnv() {
        if (runningCloud != null) {
            if (runningCloud) {
                return "cloud_game";
            }

            if (initConfig != null && initConfig.getCloudGameInfo() != null) {
                return "cloud_game_3rd";
            }

            return "osdk";
        }

        String env = ApkChannelUtils.getApkChannel();
        if (!TextUtils.isEmpty(env) && "cloud_game".equals(env)) {
            return "cloud_game";
        }

        if (initConfig != null && initConfig.getCloudGameInfo() != null) {
            return "cloud_game_3rd";
        }

        return "osdk";
    }

    public Activity getGameActivity() {
        return mGameActivity;
    }

    public Pair<String, Integer> getHostVersion() {
        return hostVersion;
    }

    @Nullable
    public InitConfig getInitConfig() {
        return initConfig;
    }

    @Nullable
    public InitSwitchData getInitSwitchData() {
        return initSwitchData;
    }

    public String getInstallId() {
        if (StringUtil.isNotNullOrEmpty(mInstallId)) {
            return mInstallId;
        }
        return CachedDataUtils.getString(KEY_INSTALL_ID, "");
    }

    /**
     * The first call of a fresh install draws Math.abs of a random long and persists it; later
     * calls and later runs reuse that value.
     */
    public long getInstallRandomId() {
        if (mInstallRandomId != -1) {
            return mInstallRandomId;
        }

        mInstallRandomId = CachedDataUtils.getLong(KEY_INSTALL_RANDOM_ID, -1);
        if (mInstallRandomId == -1) {
            long randomId = Math.abs(new Random().nextLong());
            CachedDataUtils.putLong(KEY_INSTALL_RANDOM_ID, randomId);
            mInstallRandomId = randomId;
        }

        return mInstallRandomId;
    }

    /**
     * Maps "osdk" to 0, "cloud_game" to 1, "cloud_game_3rd" to 2, and anything else to 0.
     */
    public int getIsCloudGameValue() {
        String env = getEnv();
        if (env.equals("osdk")) {
            return 0;
        }

        if (env.equals("cloud_game")) {
            return 1;
        }

        if (env.equals("cloud_game_3rd")) {
            return 2;
        }

        return 0;
    }

    @NonNull
    public String getLaunchId() {
        return launchId;
    }

    @Nullable
    public DygameLogExtra getLogExtra() {
        return logExtra;
    }

    /**
     * Delegates to the IPluginContext service looked up on each call.
     */
    public Pair<String, Integer> getPluginVersion() {
        return ServiceManager.getService(IPluginContext.class).getChannelVersion();
    }

    public String getSessionValue() {
        return mSessionValue;
    }

    private String mSessionValue;

    /**
     * Read from a static field in SettingsConstants, not from this instance.
     */
    public String getSettingsResponse() {
        return SettingsConstants.settingsResponse;
    }

    public int getUnionMode() {
        return mUnionMode;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Same fallback as getDeviceId, using the user unique id cache key.
     */
    public String getUserUniqueId() {
        if (StringUtil.isNotNullOrEmpty(mUserUniqueIdLast)) {
            return mUserUniqueIdLast;
        }
        return CachedDataUtils.getString(CACHED_KEY_USER_UNIQUE_ID_LAST, "");
    }

    /**
     * Order matters: mConfig must be parsed before initUnionMode reads unionMode and osdkType, and
     * appLogDelegate must be set before any sendLog. Calling it again replaces all of these, adds
     * another session hook and reruns the union mode logic.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        mConfig = ConfigJsonParser.parse(context, CommonConfig.class);
        componentsInfo = new ComponentsInfo(context);
        appLogDelegate = ServiceManager.getService(HostService.class).getAppLogDelegate();
        // Registers a new session hook on the delegate each time init runs.
        appLogDelegate.addSessionHook(new AppLogSessionHook());
        this.initUnionMode();
    }

    public boolean isCloudTest() {
        return cloudTest;
    }

    public boolean isNeedInitOnPrivacyAgreed() {
        return needInitOnPrivacyAgreed;
    }

    public boolean isPluginSdk() {
        return isPluginSdk;
    }

    /**
     * Read from the cache on each call, default false, so setPrivacyAgreed takes effect at once.
     */
    public boolean isPrivacyAgreed() {
        return CachedDataUtils.getBoolean(KEY_IS_AGREE_PRIVACY_PROTECTION,false);
    }

    /**
     * 禁止后续接口使用该接口
     */
    @Deprecated
    public boolean isRunningCloud() {
        // An unset flag counts as false.
        if (runningCloud == null) {
            return false;
        }
        return runningCloud;
    }

    /**
     * Goes through getEnv, so it is also true when the flag is unset and the APK channel is
     * "cloud_game".
     */
    public boolean isRunningCloudBackChannel() {
        return "cloud_game".equals(getEnv());
    }

    /**
     * All conditions must hold; && short-circuits, so a null config returns false before debugMode
     * is read, and the service lookups run only while earlier checks pass.
     */
    public boolean needRequestDataLinkSwitch() {
        return CommonCoreData.getInstance().getConfig() != null
                && !CommonCoreData.getInstance().getConfig().debugMode
                && ServiceManager.getService(ICoreDataService.class).isOmnichannel()
                && !AppInfoUtil.isLocalTest(appContext)
                && !CommonCoreData.getInstance().isRunningCloudBackChannel()
                && ServiceManager.getService(ISwitchConfigService.class).initSwitchEnable();
    }

    /**
     * The flag is set first so that sendLogWithCache sends directly from here on. The repo is
     * cleared before replay, so entries that fail to parse or send are dropped, not retried.
     * Entries are replayed in the returned map's iteration order.
     */
    public void onAppLogPrepared() {
        isAppLogPrepared = true;
        // 发送缓存的 applog 数据
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> cachedData = CachedDataUtils.getAll(REPO_NAME_CACHED_APPLOG_DATA);
                if (cachedData == null || cachedData.size() == 0) {
                    return;
                }
                CachedDataUtils.clear(REPO_NAME_CACHED_APPLOG_DATA);
                for (Map.Entry<String, Object> entry : cachedData.entrySet()) {
                    try {
                        // Cache keys look like "pay#5_<millis>", so the text before the first '#'
                        // is the event name.
                        String logName = entry.getKey().split("#")[0];
                        JSONObject logObject = new JSONObject(entry.getValue().toString());
                        // Replays through sendLog, which adds the "osdk_" prefix unless the name
                        // already has it.
                        sendLog(logName, logObject);
                        ALogger.d(TAG, "sendCachedAppLogData: " + logName + "|" + logObject);
                    } catch (Exception ignore) {
                    }
                }
            }
        });
    }

    public void sendLog(String logName, final JSONObject logObject) {
        sendLog(true, logName, logObject);
    }

    /**
     * Once AppLog is prepared this is a plain sendLog. Before that the event is stored as a JSON
     * string; with asyncCache false the write happens on the caller's thread, so the entry exists
     * when the method returns. A null logObject is cached as "{}".
     */
    public void sendLogWithCache(final String logName, final JSONObject logObject, boolean asyncCache) {
        if (isAppLogPrepared) {
            sendLog(logName, logObject);
            return;
        }
        final JSONObject finalLogObject = logObject == null ? new JSONObject() : logObject;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Example: name "pay" with counter reaching 5 gives key "pay#5_<millis>". On
                // replay only the text before the first '#' is used as the name.
                CachedDataUtils.putString(REPO_NAME_CACHED_APPLOG_DATA, logName + "#" + counter.incrementAndGet() + "_" + System.currentTimeMillis(), finalLogObject.toString());
                ALogger.d(TAG, "cacheAppLogData: " + logName + "|" + finalLogObject);
            }
        };
        if (asyncCache) {
            AppExecutors.getInstance().diskIO().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public void setCloudTest(boolean cloudTest) {
        this.cloudTest = cloudTest;
    }

    /**
     * Null or empty ids are ignored, so a known id is never cleared here.
     */
    public void setDeviceId(String deviceId) {
        if (StringUtil.isNullOrEmpty(deviceId)) {
            return;
        }
        mDeviceId = deviceId;
        CachedDataUtils.putString(KEY_DEVICE_ID, deviceId);
    }

    public void setGameActivity(Activity mGameActivity) {
        this.mGameActivity = mGameActivity;
    }

    /**
     * Synchronized so that concurrent callers keep exactly one value: the first non-null one.
     * Later calls and null arguments are ignored.
     */
    public synchronized void setInitConfig(InitConfig initConfig) {
        if (this.initConfig == null && initConfig != null) {
            this.initConfig = initConfig;
        }
    }

    public void setInitSwitchData(@NonNull InitSwitchData initSwitchData) {
        this.initSwitchData = initSwitchData;
    }

    public void setInstallId(String installId) {
        if (StringUtil.isNullOrEmpty(installId)) {
            return;
        }
        mInstallId = installId;
        CachedDataUtils.putString(KEY_INSTALL_ID, installId);
    }

    public void setNeedInitOnPrivacyAgreed(boolean needInitOnPrivacyAgreed) {
        this.needInitOnPrivacyAgreed = needInitOnPrivacyAgreed;
    }

    /**
     * Replaces the in-memory map, but the cache is only added to, so cached versions of plugins
     * missing from the new map stay in the cache.
     */
    public void setPluginVersion(final Map<String, Integer> allPluginVersions) {
        allPluginVersion.clear();
        allPluginVersion.putAll(allPluginVersions);
        cachedAllPluginVersion(allPluginVersions);
    }

    /**
     * Only persisted; isPrivacyAgreed reads it back from the cache.
     */
    public void setPrivacyAgreed(boolean isAgree) {
        CachedDataUtils.putBoolean(KEY_IS_AGREE_PRIVACY_PROTECTION, isAgree);
    }

    public void setRunningCloud(boolean cloud) {
        runningCloud = cloud;
    }

    public void setSessionValue(String sessionValue) {
        mSessionValue = sessionValue;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Same empty-check and memory-plus-cache write as setDeviceId.
     */
    public void setUserUniqueId(String userUniqueId) {
        if (StringUtil.isNullOrEmpty(userUniqueId)) {
            return;
        }
        mUserUniqueIdLast = userUniqueId;
        CachedDataUtils.putString(CACHED_KEY_USER_UNIQUE_ID_LAST, userUniqueId);
    }

    /**
     * Null is ignored, so the previous extra is kept.
     */
    public void updateDygameLogExtra(DygameLogExtra logExtra) {
        if (logExtra != null) {
            this.logExtra = logExtra;
        }
    }

    /**
     * Example prefixing: "login" becomes "osdk_login", while "osdk_pay", an empty name or
     * addPrefix false leave the name unchanged. The caller's non-null JSONObject is changed in
     * place.
     */
    public void sendLog(boolean addPrefix, String logName, JSONObject logObject) {
        try {
            if (addPrefix && !TextUtils.isEmpty(logName) && !logName.startsWith("osdk_")) {
                logName = "osdk_" + logName;
                // 所有的event_v3日志添加前缀"osdk_"
            }

            LogSwitchConfig.INSTANCE.ensureInitialized();

            if (logObject == null) {
                logObject = new JSONObject();
            }
            // This and the attribution field below overwrite any value the event already has,
            // unlike the common params further down.
            logObject.put("platform_app_id", "3176");

            String attribution = ApkChannelUtils.getRawApkExtra();
            if (!TextUtils.isEmpty(attribution)) {
                logObject.put("attribution", attribution);
            }

            String ticketId = ApkChannelUtils.getTicketId();
            if (!TextUtils.isEmpty(ticketId)) {
                logObject.put("ticket_id", ticketId);
            }

            if (!mExternalParams.isEmpty()) {
                // Iterates over a copy of the params. A key the event already has keeps the event's
                // value, so common params never override event fields.
                HashMap<String, Object> externalParams;
                synchronized (mExternalParams) {
                    externalParams = new HashMap<>(mExternalParams);
                }
                for (String key : externalParams.keySet()) {
                    if (logObject.has(key)) {
                        continue;
                    }
                    logObject.put(key, externalParams.get(key));
                }
            }

            // Forwards to the delegate set in init.
            appLogDelegate.onEventV3(logName, logObject);
        } catch (Throwable e) {
            // In debug mode the failure is rethrown so it surfaces; otherwise it is only logged
            // and the event is lost.
            if (ServiceManager.getService(ICoreDataService.class).isDebugMode()) {
                throw new RuntimeException("sendLog exception: " + e, e);
            } else {
                ALogger.w(TAG, "sendLog exception: " + e, e);
            }
        }
    }
}
