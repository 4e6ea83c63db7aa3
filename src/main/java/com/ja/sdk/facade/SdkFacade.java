/*
 * Single entry point the host game reaches through getInstance. init, called from the Application,
 * sets up preferences, the jaconfig.json flags, the device IDs, the HTTP client, skins and
 * channels; the Activity lifecycle methods hand work to helpers. onCreate starts a chain:
 * showNetworkError waits for a connection, then StartupCallback gets the OAID, starts the update
 * check and, through ConfigFetchCallback when no config is held, reaches initServices, which
 * counts down LoginFlow.initLatch. Login, pay, role reports and account queries go to LoginFlow,
 * PayFlow, RoleHolder, UserSession and ChannelFacade. State is kept on the singleton (config,
 * activity, dialog, activeSent) and device IDs are read from Constants.
 */
package com.ja.sdk.facade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mobads.action.BaiduAction;
import com.ja.library.callback.api.ExitCallback;
import com.ja.library.callback.api.H5Callback;
import com.ja.library.callback.api.LoginCallback;
import com.ja.library.callback.api.PayCallback;
import com.ja.library.callback.api.PersonalGuidanceCallback;
import com.ja.library.callback.api.UpdateCallback;
import com.ja.library.data.api.ConfigResp;
import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.PayInfo;
import com.ja.library.data.api.RoleInfo;
import com.ja.library.ui.PersonalGuidanceActivity;
import com.ja.library.utils.oaid.OaidListener;
import com.ja.library.utils.oaid.OaidManager;
import com.ja.sdk.core.account.AccountStore;
import com.ja.sdk.callback.PermissionCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.channel.ChannelFacade;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.dialog.CommonDialog;
import com.ja.sdk.vdaoyb.floatball.FloatBallHelper;
import com.ja.sdk.vdaoyb.floatball.ShakeDetector;
import com.ja.sdk.h5.H5Manager;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.httpcallback.SuccessCallback;
import com.ja.sdk.httplog.HttpLogInterceptor;
import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.httpmodel.HttpHeaders;

import com.ja.sdk.core.launch.LaunchHelper;
import com.ja.sdk.net.HttpConfig;
import com.ja.sdk.core.permission.PermissionHelper;
import com.ja.sdk.skin.SkinManager;
import com.ja.sdk.core.util.ActivityStack;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.util.DeviceInfo;
import com.ja.sdk.core.util.FileUtil;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.util.NetworkUtil;
import com.ja.sdk.core.util.RequestEncryptor;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.util.UserAgentUtil;

import org.json.JSONObject;

/**
 * SDK对外能力全量入口（Facade）。
 * <p>拿到实例后调用对应门面方法即可完成初始化、登录、支付、角色上报、账号管理等功能。</p>
 */
public class SdkFacade {

    /**
     * The singleton holds the host Activity and a dialog in fields, hence the lint suppression;
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile SdkFacade instance;

    /** 当前最新一份动态配置，由 {@link #setConfig(ConfigResp)} 填入。 */
    public ConfigResp config;
    /** onCreate 时保存的宿主 Activity。 */
    public Activity activity;
    /** exitApp 阶段复用的退出确认弹窗。 */
    public CommonDialog dialog;
    /** 引导页完成后的回调钩子。 */
    public PersonalGuidanceCallback guidanceCallback;

    /**
     * Set once by sendActivation and never cleared, so the activation request goes out at most
     * once for the life of this instance.
     */
    public boolean activeSent = false;
    /**
     * Starts as true and is replaced in onCreate from the theme's windowFullscreen attribute when
     * that attribute can be read.
     */
    public boolean fullScreen = true;

    /** 获取 SDK 外观门面单例。 */
    public static SdkFacade getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (SdkFacade.class) {
                if (instance == null) {
                    instance = new SdkFacade();
                }
            }
        }
        return instance;
    }


    //region ========== 生命周期 ==========

    /**
     * 宿主 Activity 创建时调用：设置请求头、记录 androidId，检查网络后继续启动流程。
     *
     * @param activity 宿主游戏的 Activity
     */
    public void onCreate(Activity activity) {
        Logger2.debug("JASDK onCreate");
        // The User-Agent built from the Application is set as a default header on the shared
        // HttpClient before any startup request below is made.
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", UserAgentUtil.getUserAgent(activity.getApplication()));
        Logger2.info("ua = " + UserAgentUtil.getUserAgent(activity.getApplication()));
        HttpClient.getInstance().setHeaders(headers);
        // Only when no Android ID is held yet: it is read from the device and stored, and
        // activation is reported with Constants.androidId as read after the setter, not with the
        // local value.
        if (TextUtils.isEmpty(Constants.androidId)) {
            SdkPrefs.setAndroidId(DeviceInfo.getAndroidId(activity));
            Logger2.info("GameInfo.ANDROID_ID = " + Constants.androidId);
            AdActivationHelper.activate(activity, Constants.androidId);
        }
        this.activity = activity;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A boolean attribute coerces to "true" or "false"; if it does not resolve, coerceToString
        // can return null, the toString call throws, and the catch leaves fullScreen unchanged.
        try {
            TypedValue typedValue = new TypedValue();
            this.activity.getTheme().resolveAttribute(android.R.attr.windowFullscreen, typedValue
                    , true);
            fullScreen = Boolean.parseBoolean(typedValue.coerceToString().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Activity is pushed here and popped in onDestroy, so the host must pair the two calls
        // for each Activity.
        ActivityStack.getInstance().push(activity);

        // Startup goes on only through this call: with a connection StartupCallback.onResult runs
        // at once, otherwise only after the user reconnects from the dialog.
        this.showNetworkError(activity, new StartupCallback(this, activity));
    }

    /**
     * 宿主游戏APP 恢复可见时调用（一般是 onResume）
     */
    public void onResume(Activity activity) {
        Logger2.debug("JASDK onResume");
        // H5Manager.prepare runs only while no config has arrived; once setConfig has stored one,
        // later resumes skip it.
        if (this.config == null) {
            H5Manager.prepare();
        }
        ChannelFacade.reportDevice(activity);
        FloatBallHelper.showFloatBallIfAllowed(activity);
    }

    /**
     * 宿主 Activity 的 onStart 中调用。
     */
    public void onStart(Activity activity) {
        Logger2.debug("JASDK onStart");
        ShakeDetector.getInstance().startListening(activity);
    }

    /**
     * 游戏暂停调用。
     */
    public void onPause(Activity activity) {
        Logger2.debug("JASDK onPause");
        ChannelFacade.initKuaiShou(activity);
        FloatBallHelper.updateFloatBall(activity);
    }

    /**
     * 宿主 Activity 销毁时调用，将其移出 Activity 栈。
     */
    public void onDestroy(Activity activity) {
        Logger2.debug("JASDK onDestroy");
        ActivityStack.getInstance().pop(activity);
    }

    /**
     * 在被启动的 Activity 的 onRequestPermissionsResult 回调方法中调用
     *
     * @param requestCode  权限请求的唯一标识码
     * @param permissions  有系统弹框返回的权限名称
     * @param grantResults 权限授予状态结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Logger2.debug("JASDK onRequestPermissionsResult");
        ChannelFacade.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void logout(Activity activity) {
        Logger2.debug("JASDK logout");
        LoginFlow.logout(activity);
    }


    /** 展示个人信息引导页；已同意时直接回调 onSplashEnd。 */
    public void onSplashCreate(Activity activity, PersonalGuidanceCallback callback) {
        Logger2.debug("JASDK onSplashCreate");
        // The wrapper is kept in guidanceCallback so it outlives this call; it puts the OAID step
        // in front of the host's onSplashEnd and null-checks the host callback.
        this.guidanceCallback = new PersonalGuidanceCallback() {
            @Override
            public void onQuit() {
                // Quitting the guidance page hands over to the host, which finishes the Activity
                // passed to onSplashCreate.
                if (callback != null) {
                    callback.onQuit();
                }
            }

            @Override
            public void onSplashEnd() {
                // With no stored OAID a fetch is started and applyOaid runs in its listener; the
                // host's onSplashEnd below is called right after the fetch starts, without waiting
                // for that listener.
                if (TextUtils.isEmpty(Constants.oaid)) {
                    OaidManager.getOaid(activity, new OaidListener() {
                        @Override
                        public void onGetOaid(String oaid) {
                            // Only a non-empty OAID is saved and reported; applyOaid runs either
                            // way and returns early by itself when the OAID or the config is
                            // missing.
                            if (!TextUtils.isEmpty(oaid)) {
                                SdkPrefs.setOaid(oaid);
                                AdActivationHelper.reportOaid(activity, oaid);
                                Logger2.info("onGetOaid = " + oaid);
                                Logger2.info("GameInfo.OAID = " + Constants.oaid);
                            } else {
                                Logger2.info("onSplashCreate 获取了oaid，但是没有值");
                            }
                            applyOaid();
                        }
                    });
                } else {
                    applyOaid();
                }
                if (callback != null) {
                    callback.onSplashEnd();
                }
            }
        };
        // With the privacy terms already accepted, onSplashEnd runs synchronously and no guidance
        // page is shown; otherwise PersonalGuidanceActivity is started from the given Activity.
        if (AdActivationHelper.isPrivacyAccepted(activity)) {
            if (this.guidanceCallback != null) {
                this.guidanceCallback.onSplashEnd();
            }
            return;
        }
        Intent intent = new Intent(activity, PersonalGuidanceActivity.class);
        activity.startActivity(intent);
    }

    //endregion

    //region ========== 初始化 ==========

    /**
     * 在宿主 Application 中调用，完成 SDK 初始化。
     */
    public void init(Application app, String appId, String appKey) {
        // Logging is switched off at the very start of init; the Logger2.enabled check further
        // down reads this flag to choose how the HTTP client is set up.
        Logger2.enabled = false;
        Logger2.debug("JASDK init");
        SdkPrefs.initKeys("ja_share_date", "jachannel", "JA_APPID", "JA_AID", "JA_LOCK");
        SdkPrefs.initContext(app);
        SdkPrefs.setAppId(appId);
        SdkPrefs.setAppKey(appKey);
        Constants.currentId = Constants.defaultId;
        // For missing keys optBoolean gives false and optString gives ""; an unreadable asset or
        // malformed JSON is caught, leaving the LoginFlow flags and channelCode as they were.
        try {
            String json = FileUtil.readAsset(app, "jaconfig.json");
            Logger2.info("json = " + json);
            JSONObject jsonObject = new JSONObject(json);
            LoginFlow.preferAccountLogin = jsonObject.optBoolean("wechatMiniGame");
            Logger2.info("LoginManager.isMiniGame = " + LoginFlow.preferAccountLogin);
            LoginFlow.pendingLogin = jsonObject.optBoolean("WechatMiniGameWithAccountLogin");
            // The ad channel this package is built for ("TT", "KS", "GDT", "DY"), read by the
            // channels.
            Constants.channelCode = jsonObject.optString("channelCode");
            Logger2.info("LoginManager.isMiniGameWithAccountLogin = " + LoginFlow.pendingLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three device IDs are read from the Application and stored here, before onCreate;
        // onCreate and ensureDeviceIds later test the Constants values for empty to decide whether
        // to read again.
        String imei = AdActivationHelper.readImei(app);
        String oaid = AdActivationHelper.readOaid(app);
        String androidId = AdActivationHelper.readAndroidId(app);
        SdkPrefs.setImei(imei);
        SdkPrefs.setOaid(oaid);
        SdkPrefs.setAndroidId(androidId);
        Logger2.info("PreferenceUtil imei = " + Constants.imei);
        Logger2.info("PreferenceUtil oaid = " + Constants.oaid);
        Logger2.info("PreferenceUtil androidId = " + Constants.androidId);
        if (Logger2.enabled) {
            HttpClient.getInstance().init(app);
        } else {
            // With logging off, the client is built with a log interceptor at level NONE, so
            // request and response traffic is not written to the log.
            HttpConfig.HttpConfigBuilder builder = new HttpConfig.HttpConfigBuilder();
            HttpLogInterceptor interceptor = new HttpLogInterceptor("OkGo");
            interceptor.setLevel(HttpLogInterceptor.LogLevel.NONE);
            builder.setHttpLogInterceptor(interceptor);
            HttpClient.getInstance().init(app).setConfig(builder.build());
        }
        SkinManager.getInstance().init(app);
        SkinManager.getInstance().loadSkin("default");
        // The listener is called for every dispatched event but acts only on "ja_pn_config", which
        // setConfig dispatches; it reads the config through getInstance, which by then already
        // holds the new value.
        EventDispatcher.getInstance().addListener((s, o, t1) -> {
            if (TextUtils.equals("ja_pn_config", s)) {
                Logger2.info("config:gm_show_time=" + getInstance().getConfig().gm_show_time + " 秒");
                Logger2.info("config:gm_show_url=" + getInstance().getConfig().gm_show_url);
            }
        });
        H5Manager.start();
        ChannelFacade.initAllChannels(app);
    }


    //endregion

    //region ========== 登录 ==========

    /**
     * 用户登录。
     *
     * @param callback 登录回调
     */
    public void login(Activity activity, LoginCallback callback) {
        Logger2.debug("JASDK login");
        // Login is handed to LoginFlow, whose initLatch is counted down by initServices at the end
        // of startup.
        LoginFlow.waitInitAndLogin(activity, callback);
    }

    //endregion

    //region ========== 支付 ==========

    /**
     * 支付调用。
     *
     * @param activity 当前页面
     * @param info     支付信息
     * @param callback 支付结果回调
     */
    public void pay(Activity activity, PayInfo info, PayCallback callback) {
        Logger2.debug("JASDK pay");
        PayFlow.startPay(activity, info, callback);
    }

    //endregion

    //region ========== 账号 ==========

    /** 查询当前用户信息。 */
    public JaUser getUserInfo() {
        Logger2.debug("JASDK getUserInfo");
        return UserSession.buildJaUser();
    }


    /** 上报自定义 JSON 事件。 */
    public void sendJsonEvent(Context context, JSONObject jsonObject) {
        ChannelFacade.reportCustomEvent(context, jsonObject);
    }

    //endregion

    //region ========== 角色 / 场景上报 ==========

    /**
     * 角色进入游戏时调用。
     *
     * @param context 当前上下文
     * @param role    角色信息
     */
    public void loadGame(Context context, RoleInfo role) {
        // A null role is logged and dropped before reaching ChannelFacade or RoleHolder; each of
        // the four role reports passes its own event name ("play_log", "create_role",
        // "update_level", "game_tutorial") to RoleHolder.setRole.
        if (role == null) {
            Logger2.debug("JASDK loadGame 角色参数为空，请检查参数");
            return;
        }
        Logger2.debug("JASDK loadGame");
        // The media event carries the account from UserSession, the password held by AccountStore
        // and the phone number from UserSession.
        ChannelFacade.reportMediaEvent(context, UserSession.getAccount(), AccountStore.getInstance().password, UserSession.getPhone());
        RoleHolder.setRole(context, role, "play_log");
    }

    /**
     * 创建角色时调用。
     *
     * @param context 当前上下文
     * @param role    角色信息
     */
    public void createRole(Context context, RoleInfo role) {
        if (role == null) {
            Logger2.debug("JASDK createRole 角色参数为空，请检查参数");
            return;
        }
        Logger2.debug("JASDK createRole");
        // The channel report gets only the role id here; upgradeLevel passes only the level and
        // gameTutorial passes nothing from the role.
        ChannelFacade.reportRoleCreation(role.roleId);
        RoleHolder.setRole(context, role, "create_role");
    }

    /** 角色升级时调用。 */
    public void upgradeLevel(Context context, RoleInfo role) {
        if (role == null) {
            Logger2.debug("JASDK upgradeLevel 角色参数为空，请检查参数");
            return;
        }
        Logger2.debug("JASDK upgradeLevel");
        ChannelFacade.reportLevelUp(role.level);
        RoleHolder.setRole(context, role, "update_level");
    }

    /** 完成新手教程时调用。 */
    public void gameTutorial(Context context, RoleInfo role) {
        if (role == null) {
            Logger2.debug("JASDK gameTutorial 角色参数为空，请检查参数");
            return;
        }
        Logger2.debug("JASDK gameTutorial");
        ChannelFacade.reportTutorialFinish();
        RoleHolder.setRole(context, role, "game_tutorial");
    }

    //endregion

    //region ========== 协议 / 协议地址 ==========

    /** 获取当前生效的用户协议地址。 */
    public String getAgreementUrl() {
        Logger2.debug("JASDK getAgreementUrl");
        // Returns "" rather than null when no config has arrived or its URL is empty, so callers
        // can test the result with isEmpty alone; getPrivacyUrl follows the same rule.
        if (this.config == null || TextUtils.isEmpty(this.config.agreementUrl)) {
            return "";
        }
        return this.config.agreementUrl;
    }

    /** 获取当前生效的隐私政策地址。 */
    public String getPrivacyUrl() {
        Logger2.debug("JASDK getPrivacyUrl");
        if (this.config != null && !TextUtils.isEmpty(this.config.privacyUrl)) {
            return this.config.privacyUrl;
        }
        return "";
    }

    //endregion

    //region ========== 其它 ==========

    /** 获取宿主游戏动态配置。 */
    public ConfigResp getConfig() {
        return this.config;
    }

    /** 更新缓存中的动态配置并派发配置变更事件。 */
    public void setConfig(ConfigResp config) {
        // The new config is stored before the dispatch, so listeners calling getConfig see it,
        // while the old one (null on the first call) goes along as the second argument.
        ConfigResp oldConfig = this.config;
        this.config = config;
        EventDispatcher.getInstance().dispatchEvent("ja_pn_config", oldConfig, config);
    }

    /** 检查更新。 */
    public void checkUpdate(Activity activity, UpdateCallback callback) {
        // The callback sits in a static field on UpdateChecker, so it has to be set before
        // checkUpdate, and each call overwrites the one before.
        UpdateChecker.callback = callback;
        UpdateChecker.checkUpdate(activity, false);
    }

    /**
     * 设置是否申请 IMEI 标识。
     *
     * @param enable {@code true} 表示需要向用户申请 IMEI。
     *               <p>{@code false} 表示不需要向用户申请 IMEI。
     */
    public void setImeiEnable(boolean enable) {
        Logger2.debug("JASDK setImeiEnable = " + enable);
        PermissionHelper.getInstance().imeiEnabled = enable;
    }

    /**
     * 设置华为渠道的 attach 参数。
     */
    public void setHuaWeiAttach(String attach) {
        Logger2.debug("JASDK setHuaWeiAttach = " + attach);
        Constants.huaWeiAttach = attach;
    }

    /** 获取 H5 游戏地址。 */
    public void getH5GameUrl(Context context, H5Callback callback) {
        Logger2.debug("JASDK getH5GameUrl");
        H5Manager.getH5GameUrl(context, callback);
    }

    //endregion

    //region ========== 内部辅助 ==========

    public static void applyOaidOf(SdkFacade facade) {
        // These static pass-throughs let StartupCallback, ConfigFetchCallback and
        // OaidFetchListener reach the config and the startup steps of the facade they hold.
        facade.applyOaid();
    }

    public static ConfigResp getConfigOf(SdkFacade facade) {
        return facade.config;
    }

    public static CommonDialog getDialogOf(SdkFacade facade) {
        return facade.dialog;
    }

    public static void initServicesOf(SdkFacade facade, Activity activity) {
        facade.initServices(activity);
    }

    public static void initDeviceIdsOf(SdkFacade facade, Activity activity) {
        facade.initDeviceIds(activity);
    }

    public final void applyOaid() {

        // A config and an OAID are both needed; callers on the OAID and startup paths call this
        // without checking, so whichever arrives while the other is missing only logs and returns.
        if (this.config == null || TextUtils.isEmpty(Constants.oaid)) {
            Logger2.debug("===setOaid===oaid是否有效:" + !TextUtils.isEmpty(Constants.oaid));
            return;
        }
        // 仅百度渠道需要设置 oaid
        if (this.config.isBaiDuChannel()) {
            BaiduAction.setOaid(Constants.oaid);
            Logger2.debug("===BaiduAction.setOaid===oaid是否有效:" + !TextUtils.isEmpty(Constants.oaid));
        }
    }

    /**
     * Can run from both initServices and ensureDeviceIds; the activeSent flag keeps the activation
     * request to one, while initActivity and the first-party channel init run on every call.
     */
    public final void initDeviceIds(Activity activity) {
        Logger2.info("imei = " + Constants.imei);
        SdkPrefs.initActivity(activity);
        this.sendActivation(activity);
        ChannelFacade.initFirstPartyChannels(activity);
    }

    /** 发送激活请求，只发送一次。 */
    public final void sendActivation(Context context) {
        // The flag is set before the request is made and never cleared, so a failed request is not
        // retried by later calls; the success callback ignores the response.
        if (this.activeSent) {
            return;
        }
        this.activeSent = true;
        Logger2.info("sendActive 发送激活");
        HttpClient.request("https://api.example/init/active")
                .withEncryptor(RequestEncryptor.create())
                .execute(new SuccessCallback() {
                    @Override
                    public void onSuccess(ApiError<String> response) {
                    }
                });

    }

    public void exitApp(Activity activity, ExitCallback exitCallback) {
        Logger2.debug("JASDK exitApp");
        // A dialog that is showing blocks a second one; a leftover hidden dialog is dismissed and
        // rebuilt because its button listeners hold the Activity and ExitCallback of the earlier
        // call.
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
            dialog.dismiss();
            dialog = null;
        }
        dialog = new CommonDialog.CommonDialogBuilder(activity, "是否退出游戏？", "确定", "取消")
                .setStyle(1).build();
        // Confirm removes entries of this Activity's class from ActivityStack, notifies
        // ChannelFacade and reports success; this method itself finishes no Activity.
        dialog.setPositiveButton(new ClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityStack.getInstance().removeClass(activity.getClass());
                ChannelFacade.onAppStart(activity);
                exitCallback.onSuccess();
            }
        });

        dialog.setNegativeButton(new ClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitCallback.onCancel();
            }
        });
        dialog.show();

    }

    public final void showNetworkError(final Activity activity, final ResultCallback callback) {
        // When connected, the callback runs synchronously and no dialog is built.
        if (NetworkUtil.isConnected(activity)) {
            callback.onResult(null);
            return;
        }
        final CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity,
                "网络断开，请打开网络", "重连", "退出")
                .setStyle(1).build();
        // The positive button checks the connection again and, while still offline, keeps the
        // dialog open and shows a toast, so onResult runs only once a connection exists.
        dialog.setPositiveButton(new ClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(activity)) {
                    ToastUtil.show(activity, "网络断开，请打开网络");
                    return;
                }
                dialog.dismiss();
                callback.onResult(null);
            }
        });

        // The negative button reports failure with code "-1"; for StartupCallback this finishes
        // the Activity and ends the process.
        dialog.setNegativeButton(new ClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                callback.onFail("-1", "退出游戏");
            }
        });
        dialog.show();
    }

    /** 确保已获取 IMEI，必要时申请 READ_PHONE_STATE 权限。 */
    public void ensureDeviceIds(Activity activity, ResultCallback callback) {
        Logger2.info("imei = " + Constants.imei);
        Logger2.info("oaid = " + Constants.oaid);
        // A known IMEI returns at once without calling initDeviceIds; only the permission path
        // below runs it.
        if (!TextUtils.isEmpty(Constants.imei)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        if (TextUtils.isEmpty(Constants.imei)) {
            // Denied and granted are handled alike: the IMEI is read through DeviceInfo and
            // stored, initDeviceIds runs and the callback gets onResult, so the caller never sees
            // a permission failure.
            PermissionHelper.getInstance().requestPermissions(activity, "android.permission.READ_PHONE_STATE"
                    , new PermissionCallback() {

                        @Override
                        public void onDenied() {
                            SdkPrefs.setImei(DeviceInfo.getImei(activity));
                            SdkFacade.this.initDeviceIds(activity);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            SdkPrefs.setImei(DeviceInfo.getImei(activity));
                            SdkFacade.this.initDeviceIds(activity);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
        } else {
            this.initDeviceIds(activity);
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /** 初始化广告 SDK 并恢复账号。 */
    public final void initServices(Activity activity) {
        // Ad channels start first, the launch helper and account restore follow, and the latch
        // count comes last, after the account has been restored.
        ChannelFacade.initAdChannels(activity);
        // Without an IMEI, initDeviceIds, and with it the activation request, is skipped here;
        // ensureDeviceIds is the path that runs it after reading the IMEI.
        if (!TextUtils.isEmpty(Constants.imei)) {
            this.initDeviceIds(activity);
        }
        LaunchHelper.start(activity);
        AccountStore.getInstance().restore(activity);
        // Start-up is complete: the second count of the login latch (the update check gives the
        // first).
        LoginFlow.initLatch.countDown();
    }

    //endregion

}
