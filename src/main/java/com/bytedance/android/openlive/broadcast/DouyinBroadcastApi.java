/*
 * Exposes a static entry point to a live-broadcast feature that runs inside a separately loaded
 * plugin. init applies the privacy switches, prepares the plugin platform and then initialises the
 * plugin on one background thread. BroadcastInitCallback.INSTANCE reports the outcome to every
 * listener registered through addBroadcastInitListener and sets the finished flag. The other
 * public methods forward to objects returned by BroadcastReflectFacade, and they return null or
 * false, or do nothing, while those objects are unavailable. The listener list and the finished
 * flag are guarded by the DouyinBroadcastApi class lock. Most methods first call PatchProxy.proxy
 * and skip their own body when it returns a result.
 */
package com.bytedance.android.openlive.broadcast;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.apm.applog.AppLog;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.dy.sdk.platform.PluginInitCallback;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.IBroadcastAuth;
import com.bytedance.android.openlive.broadcast.api.IBroadcastDialogCallback;
import com.bytedance.android.openlive.broadcast.api.IBroadcastLocationView;
import com.bytedance.android.openlive.broadcast.api.IBroadcastRoomCallback;
import com.bytedance.android.openlive.broadcast.api.IBroadcastViewCallback;
import com.bytedance.android.openlive.broadcast.api.ILiveOuterBroadcastView;
import com.bytedance.android.openlive.broadcast.api.InitBroadcastListener;
import com.bytedance.android.openlive.broadcast.api.JavaCallsUtils;
import com.bytedance.android.openlive.broadcast.api.OnBroadcastCallback;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.BroadcastPrivacyConfig;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.SendStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;
import com.bytedance.apm.common.utility.NetworkUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every member is static, so the listener list, the finished flag, the host activity and the
 * executor are shared across the whole process.
 */
public class DouyinBroadcastApi {
    /**
     * This package name identifies the plugin in every platform call made here: Zeus init, fetch,
     * local and remote state checks, and the class loader lookup for the setter methods.
     */
    public static final String BROADCAST_PLUGIN_PACKAGE_NAME = "com.byted.broadcast.lite";
    /**
     * Passed to each PatchProxy.proxy call. When that call yields a result, the result is used in
     * place of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Has a single worker thread, so plugin initialisation tasks run one at a time in the order
     * they were submitted and never on the caller's thread.
     */
    public static final ScheduledExecutorService sExecutor;
    /**
     * Prepended to platform failure messages. For example, a missing network is reported to
     * listeners as "broadcast plugin:no network available".
     */
    private static final String PLUGIN_FAILED_PREFIX = "broadcast plugin:";
    private static final String TAG = "DouyinBroadcastApi";

    /**
     * The single sink for plugin initialisation results. It copies the registered listeners and
     * forwards each event to every non-null entry.
     */
    public static class BroadcastInitCallback implements InitBroadcastListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Handed to the plugin as its init listener. addBroadcastInitListener refuses this
         * instance, because adding it would make the instance dispatch to itself.
         */
        public static BroadcastInitCallback INSTANCE = new BroadcastInitCallback();

        @Override // com.bytedance.android.openlive.broadcast.api.InitBroadcastListener
        public void onInitializeFail(String errorMsg) {
            // A failure leaves hasBroadcastInitFinish false, so a later init call can run again.
            // The listeners stay registered and will also receive that later result.
            if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, "67d4dd9298fecf072a1c8aeaee72f872") == null) {
                DYLogger.e(DouyinBroadcastApi.TAG, "onInitializeFail " + errorMsg);
                ArrayList<InitBroadcastListener> listeners;
                synchronized (DouyinBroadcastApi.class) {
                    // Taking a snapshot under the class lock lets the loop run without the lock. A
                    // listener that registers another listener during dispatch therefore causes no
                    // concurrent modification and holds up no other caller. The list is never null
                    // here, because initBroadcast registers a listener before any callback can
                    // fire.
                    listeners = new ArrayList<>(DouyinBroadcastApi.mBroadcastInitListeners);
                }
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    InitBroadcastListener initBroadcastListener = listeners.get(i);
                    if (initBroadcastListener != null) {
                        // Each listener is isolated, so one that throws does not stop the
                        // remaining listeners from being notified.
                        try {
                            initBroadcastListener.onInitializeFail(errorMsg);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override // com.bytedance.android.openlive.broadcast.api.InitBroadcastListener
        public void onInitializeSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b7b7b75e35a3422757d99a81bee47e2a") == null) {
                DYLogger.d(DouyinBroadcastApi.TAG, "BroadcastInitCallback onBroadcastInitFinish called.");
                ArrayList<InitBroadcastListener> listeners;
                synchronized (DouyinBroadcastApi.class) {
                    // The flag is set in the same locked block that takes the snapshot.
                    // showBroadcastInitLoading checks the flag and adds its listener under that
                    // same lock, so its listener is either in this snapshot or sees the flag
                    // already true and never registers.
                    DouyinBroadcastApi.hasBroadcastInitFinish = true;
                    listeners = new ArrayList<>(DouyinBroadcastApi.mBroadcastInitListeners);
                }
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    InitBroadcastListener initBroadcastListener = listeners.get(i);
                    if (initBroadcastListener != null) {
                        try {
                            initBroadcastListener.onInitializeSuccess();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the same flag as isBroadcastInited. It becomes true only after a successful
     * initialisation and is never reset in this class.
     */
    public static boolean isInited() {
        return hasBroadcastInitFinish;
    }

    /**
     * Builds the worker thread for sExecutor as a non-daemon thread at maximum priority, inside
     * its own thread group.
     */
    private static class DefaultThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String namePrefix;
        private final AtomicInteger threadNumber;

        DefaultThreadFactory() {
            // Numbering starts at 1, so the first thread is named
            // "tob_douyin_broadcast_thread_init1" and later ones count up from there.
            this.threadNumber = new AtomicInteger(1);
            this.namePrefix = "tob_douyin_broadcast_thread_init";
        }

        DefaultThreadFactory(String namePrefix) {
            this.threadNumber = new AtomicInteger(1);
            this.namePrefix = namePrefix;
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, "042dc0f7196591be5d4f4a3c7f907464");
            if (proxy != null) {
                return (Thread) proxy.result;
            }
            // A stack size of 0 means no explicit size is requested. The name joins the prefix
            // with the counter value, which getAndIncrement advances atomically on each call.
            Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0);
            // The daemon flag is cleared explicitly, because a new thread inherits it from the
            // thread that creates it.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            // 10 is Thread.MAX_PRIORITY. A thread inherits its creator's priority, so the value is
            // forced to 10.
            if (thread.getPriority() != 10) {
                thread.setPriority(10);
            }
            return thread;
        }

        /**
         * Field initialisers run before the constructor bodies, so group is already set when
         * newThread uses it, even though the field is declared after the constructors.
         */
        private final ThreadGroup group = new ThreadGroup("tob_douyin_broadcast_group");
    }

    static {
        // Runs once when the class loads. The executor exists before init can submit any work to
        // it.
        sExecutor = Executors.newSingleThreadScheduledExecutor(new DefaultThreadFactory());
    }

    /**
     * Can only turn identifiers off and never calls an enable method. An identifier stays blocked
     * once disabled, even if a later config would allow it.
     */
    private static void checkPrivacy(BroadcastInitConfig broadcastInitConfig) {
        if (PatchProxy.proxy(new Object[]{broadcastInitConfig}, null, changeQuickRedirect, true, "18e079c44b06e7b3a50f7db2b825ab72") == null) {
            // An init extra set to "0" switches the identifier off, whatever the privacy config says.
            boolean canUseOaid = true;
            boolean canUseAndroidId = true;
            Map<String, String> initExtra = broadcastInitConfig.initExtra;
            // A missing key returns null, which is not "0", so an absent entry leaves that
            // identifier allowed.
            if (initExtra != null) {
                canUseOaid = !"0".equals(initExtra.get("can_use_oaid"));
                canUseAndroidId = !"0".equals(initExtra.get("can_use_android_id"));
            }
            BroadcastPrivacyConfig privacyConfig = broadcastInitConfig.privacyConfig;
            // Both sources must allow an identifier. For example, with can_use_oaid set to "1" and
            // isCanUseOaId false, OAID is still disabled.
            if (privacyConfig != null) {
                if (!canUseOaid || !privacyConfig.isCanUseOaId) {
                    AppLog.setOAIdEnabled(false);
                }
                if (!canUseAndroidId || !privacyConfig.isCanUseAndroidId) {
                    AppLog.setAndroidIdEnabled(false);
                }
            } else {
                if (!canUseOaid) {
                    AppLog.setOAIdEnabled(false);
                }
                if (!canUseAndroidId) {
                    AppLog.setAndroidIdEnabled(false);
                }
            }
        }
    }

    /**
     * Converts the generic SDK config into a BroadcastInitConfig and delegates to the other init
     * overload. sdkInitConfig.privacyConfig is dereferenced directly here, so it must not be null.
     */
    public static void init(SdkInitConfig sdkInitConfig) {
        if (PatchProxy.proxy(new Object[]{sdkInitConfig}, null, changeQuickRedirect, true, "7d0b2c8d758098e9ef6af02d14f21040") == null) {
            // Copies only the listed privacy fields into the broadcast privacy config. The
            // bridging listener forwards results to sdkInitConfig.initializeListener, which must
            // be non-null by the time a result arrives.
            init(new BroadcastInitConfig.Builder(sdkInitConfig.application, sdkInitConfig.appId, sdkInitConfig.appName, sdkInitConfig.versionName, sdkInitConfig.versionCode).channel(sdkInitConfig.channel).isDebug(sdkInitConfig.isDebug).addInitExtra(sdkInitConfig.initExtra).privacyConfig(new BroadcastPrivacyConfig.Builder().isCanUseWifiState(sdkInitConfig.privacyConfig.isCanUseWifiState).setMacAddress(sdkInitConfig.privacyConfig.macAddress).isCanUseMac(sdkInitConfig.privacyConfig.isCanUseMac).isCanUseImei(sdkInitConfig.privacyConfig.isCanUseImei).setDeviceImei(sdkInitConfig.privacyConfig.deviceImei).isCanUseOperatorInfo(sdkInitConfig.privacyConfig.isCanUseOperatorInfo).isCanUseIccId(sdkInitConfig.privacyConfig.isCanUseIccId).build()).setInitBroadcastListener(new InitBroadcastListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.bytedance.android.openlive.broadcast.api.InitBroadcastListener
                public void onInitializeFail(String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, "1ad1c68f9089d5baeed0bfb43ff5e489") == null) {
                        // The error text is dropped and every failure reaches the SDK listener as
                        // the code -1.
                        sdkInitConfig.initializeListener.onInitializeFail(-1);
                    }
                }

                @Override // com.bytedance.android.openlive.broadcast.api.InitBroadcastListener
                public void onInitializeSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2b1284e611c0a92886fbc1d1d1028f87") == null) {
                        sdkInitConfig.initializeListener.onInitializeSuccess();
                    }
                }
            }).build());
        }
    }

    /**
     * Returns null while the plugin's broadcast API is not available, for example before
     * initialisation has succeeded.
     */
    public static ILiveOuterBroadcastView createBroadcastView(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastViewCallback iBroadcastViewCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, liveAngle, camType, iBroadcastViewCallback}, null, changeQuickRedirect, true, "f2e2462fbc2dbb9aa275d06d1a498d68");
        if (proxy != null) {
            return (ILiveOuterBroadcastView) proxy.result;
        }
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().createBroadcastView(activity, liveAngle, camType, iBroadcastViewCallback);
        }
        return null;
    }

    /**
     * Does nothing when the broadcast service cannot be obtained.
     */
    public static void exitBroadcastView() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "564a0ed36a0a64d69d14a931c949572a") == null && BroadcastReflectFacade.getBroadcastService() != null) {
            BroadcastReflectFacade.getBroadcastService().exitView();
        }
    }

    /**
     * Returns null when the auth object is unavailable. Callers must handle null instead of an
     * empty token.
     */
    public static Token getAccessToken() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ac459b3ff8dff5fad1e3aa439a061ada");
        if (proxy != null) {
            return (Token) proxy.result;
        }
        IBroadcastAuth broadcastAuth = BroadcastReflectFacade.getBroadcastAuth();
        if (broadcastAuth != null) {
            return broadcastAuth.getAccessToken();
        }
        return null;
    }

    /**
     * Returns null when the auth object is unavailable.
     */
    public static AccountInfoResp getAccountInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "cf10add0eaefb31a451d6bdb6a026f45");
        if (proxy != null) {
            return (AccountInfoResp) proxy.result;
        }
        if (BroadcastReflectFacade.getBroadcastAuth() != null) {
            return BroadcastReflectFacade.getBroadcastAuth().getAccountInfo();
        }
        return null;
    }

    /**
     * Returns null when the broadcast service is unavailable.
     */
    public static IBroadcastLocationView getLocationView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "16b92e5180042cf4bfa1237e69f06cc3");
        if (proxy != null) {
            return (IBroadcastLocationView) proxy.result;
        }
        if (BroadcastReflectFacade.getBroadcastService() != null) {
            return BroadcastReflectFacade.getBroadcastService().getBroadcastLocationView();
        }
        return null;
    }

    /**
     * Passes the activity and bundle through unchanged. It is skipped silently when the service is
     * unavailable.
     */
    public static void initLocationView(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, null, changeQuickRedirect, true, "b626afd5ca828fc40134b5998e16de69") == null && BroadcastReflectFacade.getBroadcastService() != null) {
            BroadcastReflectFacade.getBroadcastService().initBroadcastLocationView(activity, bundle);
        }
    }

    /**
     * Returns false both when the user is not authorised and when the auth object cannot be
     * obtained, and callers cannot tell these two cases apart.
     */
    public static boolean isAuthorized() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "3b39052fd187bb4fdd91a111df46a7b2");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        IBroadcastAuth broadcastAuth = BroadcastReflectFacade.getBroadcastAuth();
        if (broadcastAuth != null) {
            return broadcastAuth.isAuthorized();
        }
        return false;
    }

    /**
     * The call is ignored without any callback when activity is null or auth is unavailable, so
     * accountAuthCallback may never be invoked.
     */
    public static void login(Activity activity, AccountAuthCallback accountAuthCallback) {
        if (PatchProxy.proxy(new Object[]{activity, accountAuthCallback}, null, changeQuickRedirect, true, "5d6562fee5f4f572bf00ea7617a4a057") == null && activity != null && BroadcastReflectFacade.getBroadcastAuth() != null) {
            BroadcastReflectFacade.getBroadcastAuth().login(activity, accountAuthCallback);
        }
    }

    public static void login(Activity activity, boolean firstFlag, boolean secondFlag, AccountAuthCallback accountAuthCallback) {
        // The two booleans are boxed as Byte 1 or 0 only for the proxy argument array. The auth
        // object receives the original booleans.
        if (PatchProxy.proxy(new Object[]{activity, new Byte(firstFlag ? (byte) 1 : 0), new Byte(secondFlag ? (byte) 1 : 0), accountAuthCallback}, null, changeQuickRedirect, true, "07ada7dd2d4dbb4779b14db1724cebb7") == null && activity != null && BroadcastReflectFacade.getBroadcastAuth() != null) {
            BroadcastReflectFacade.getBroadcastAuth().login(activity, firstFlag, secondFlag, accountAuthCallback);
        }
    }

    /**
     * Does nothing when the auth object is unavailable.
     */
    public static void quitLogin() {
        IBroadcastAuth broadcastAuth;
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "cfa4d24ed6a19a0f7767d0e2caeaed87") == null && (broadcastAuth = BroadcastReflectFacade.getBroadcastAuth()) != null) {
            broadcastAuth.quitLogin();
        }
    }

    /**
     * Returns null when the plugin's broadcast API is unavailable.
     */
    public static SendStatusResp pauseBroadcast(String param) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, "5e35c4135596bb4c2af67307ac793323");
        if (proxy != null) {
            return (SendStatusResp) proxy.result;
        }
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().pauseBroadcast(param);
        }
        return null;
    }

    /**
     * Does nothing, and never calls the callback, when the auth object is unavailable.
     */
    public static void refreshToken(AccountAuthCallback accountAuthCallback) {
        IBroadcastAuth broadcastAuth;
        if (PatchProxy.proxy(new Object[]{accountAuthCallback}, null, changeQuickRedirect, true, "1f8cf9f751765909b2fc34a4ff1d93b7") == null && (broadcastAuth = BroadcastReflectFacade.getBroadcastAuth()) != null) {
            broadcastAuth.refreshToken(accountAuthCallback);
        }
    }

    /**
     * Returns null when the plugin's broadcast API is unavailable.
     */
    public static SendStatusResp resumeBroadcast(String param) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, "a44b239f16b44b66104457ea4880970e");
        if (proxy != null) {
            return (SendStatusResp) proxy.result;
        }
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().resumeBroadcast(param);
        }
        return null;
    }

    /**
     * Calls a static method by name on a class loaded through the plugin's class loader, so the
     * target exists only once that loader can be obtained.
     */
    public static void setBoeValue(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, "80d4cf9c9c776058ea2e2e4ca9b78be1") == null) {
            JavaCallsUtils.callStaticMethodWithClassLoader("com.bytedance.android.openlive.OpenLiveBackdoor", "setBoeValue", ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME), value);
        }
    }

    /**
     * Uses the same reflective path as setBoeValue, with a different method name.
     */
    public static void setPpeValue(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, "d4a2ad66d10a9c960610c62d9b15072d") == null) {
            JavaCallsUtils.callStaticMethodWithClassLoader("com.bytedance.android.openlive.OpenLiveBackdoor", "setPpeValue", ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME), value);
        }
    }

    /**
     * Written by showBroadcastInitLoading before the loading listener is registered. It is weak so
     * this class does not keep the activity alive, and volatile so the callback thread sees the
     * latest value.
     */
    static volatile WeakReference<Activity> hostActivity = null;

    /**
     * Registered only by showBroadcastInitLoading. It closes the loading dialog when
     * initialisation ends.
     */
    private static final InitBroadcastListener loadingBroadcastInitCallback = new InitBroadcastListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.bytedance.android.openlive.broadcast.api.InitBroadcastListener
        public void onInitializeFail(String errorMsg) {
            // The toast appears only when dismiss() returns true and the activity has not been
            // collected. hostActivity is non-null by this point, because the listener is added
            // only after it is set.
            if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, "fa4b7b6fd76d1060758362d22a8b59cb") == null && BroadcastLoadingDialog.dismiss() && DouyinBroadcastApi.hostActivity.get() != null) {
                // The message is looked up by resource name through DynamicR. A duration of 1 is
                // Toast.LENGTH_LONG.
                Toast.makeText(DouyinBroadcastApi.hostActivity.get(), DynamicR.getResId("broadcast_in_loading_failed", "string"), 1).show();
            }
        }

        @Override // com.bytedance.android.openlive.broadcast.api.InitBroadcastListener
        public void onInitializeSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d28cda0be6fadbcce48a3b2fea588fd3") == null) {
                // On success the dialog is simply dismissed and nothing else is shown.
                BroadcastLoadingDialog.dismiss();
            }
        }
    };

    /**
     * Registers the caller's listener and then asks the plugin platform for the plugin's state.
     * The callback below turns the platform's result into a broadcast initialisation result.
     */
    private static void initBroadcast(BroadcastInitConfig broadcastInitConfig) {
        if (PatchProxy.proxy(new Object[]{broadcastInitConfig}, null, changeQuickRedirect, true, "2d4b3bbfde9ff4c4ac7b2b96bc9d0c8e") == null) {
            // Runs before any platform call, which guarantees the shared list exists before
            // BroadcastInitCallback copies it. Null listeners are ignored.
            addBroadcastInitListener(broadcastInitConfig.initBroadcastListener);
            PluginInitCallback callback = new PluginInitCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.bytedance.android.dy.sdk.platform.PluginInitCallback
                public void onPluginInitSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f39342fe6d00d70b8bfdad0348f6a8f7") == null) {
                        DYLogger.d(DouyinBroadcastApi.TAG, "real init broadcast ---- ");
                        // The plugin initialisation is moved onto the single worker thread, so
                        // success listeners are called from that thread.
                        DouyinBroadcastApi.sExecutor.execute(new Runnable() {
                            public void run() {
                                try {
                                    // If this throws, failure is reported first. The availability
                                    // check below still runs afterwards.
                                    BroadcastReflectFacade.initBroadcastInPlugin(broadcastInitConfig, DouyinBroadcastApi.BroadcastInitCallback.INSTANCE);
                                } catch (Throwable throwable) {
                                    DouyinBroadcastApi.BroadcastInitCallback.INSTANCE.onInitializeFail(throwable.getLocalizedMessage());
                                    DYLogger.errorStack(DouyinBroadcastApi.TAG, throwable, "初始化Broadcast失败");
                                }
                                // Success is reported only when the facade now returns a broadcast
                                // API. If it stays null and nothing was thrown, no result is
                                // reported.
                                if (BroadcastReflectFacade.getBroadcastApi() != null) {
                                    DouyinBroadcastApi.BroadcastInitCallback.INSTANCE.onInitializeSuccess();
                                }
                            }
                        });
                    }
                }

                @Override // com.bytedance.android.dy.sdk.platform.PluginInitCallback
                public void onPluginInitFailed(String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, "d1d05f2daf745af0a3696faca129e020") == null) {
                        // Prefixes the platform's message, so listeners can tell plugin-loading
                        // failures apart from broadcast initialisation failures.
                        DouyinBroadcastApi.BroadcastInitCallback.INSTANCE.onInitializeFail(DouyinBroadcastApi.PLUGIN_FAILED_PREFIX + errorMsg);
                    }
                }
            };
            // With automatic fetching off, the plugin is looked up at the configured local path
            // instead of being obtained from the platform.
            if (!broadcastInitConfig.autoFetchPlugin) {
                DYLogger.d(TAG, "async install local broadcast ~~~");
                ZeusPlatformUtils.checkLocalPluginState(BROADCAST_PLUGIN_PACKAGE_NAME, broadcastInitConfig.pluginPath, callback);
            } else {
                DYLogger.d(TAG, "async start init broadcast ~~~");
                // The remote check runs only when a network is available. Otherwise failure is
                // reported at once, on the caller's thread.
                if (NetworkUtils.isNetworkAvailable(broadcastInitConfig.application)) {
                    ZeusPlatformUtils.checkPluginState(BROADCAST_PLUGIN_PACKAGE_NAME, callback);
                    return;
                }
                callback.onPluginInitFailed("no network available");
            }
        }
    }

    /**
     * Returns null when the plugin's broadcast API is unavailable.
     */
    public static StartLiveResp startBroadcast(LiveAngle liveAngle, CamType camType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{liveAngle, camType}, null, changeQuickRedirect, true, "5fa62555f86f7fa4f659d6ef5b5870cd");
        if (proxy != null) {
            return (StartLiveResp) proxy.result;
        }
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().startBroadcast(liveAngle, camType);
        }
        return null;
    }

    /**
     * Passes null for both the angle and the camera type to the plugin.
     */
    public static StartLiveResp startBroadcast() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0cf558286d6bfa36040a7d7a3b9cd22e");
        if (proxy != null) {
            return (StartLiveResp) proxy.result;
        }
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().startBroadcast(null, null);
        }
        return null;
    }

    /**
     * The flag is boxed as a Byte only for the proxy call and is passed to the plugin unchanged.
     */
    public static StartLiveResp startGameBroadcast(boolean flag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "3df8187d8dba8721f78207d80ef33b62");
        if (proxy != null) {
            return (StartLiveResp) proxy.result;
        }
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().startGameBroadcast(flag);
        }
        return null;
    }

    /**
     * Shows a loading dialog only while initialisation has not yet succeeded. The registered
     * listener dismisses the dialog when a result arrives.
     */
    public static void showBroadcastInitLoading(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "6efa7f45affc8527d177e21cc3bc0ed0") == null) {
            hostActivity = new WeakReference<>(activity);
            // Checking the flag and registering under the class lock matches the locked flag
            // update in onInitializeSuccess, so the dialog cannot be left open after success.
            // Repeated calls register the listener only once.
            synchronized (DouyinBroadcastApi.class) {
                if (!isBroadcastInited()) {
                    addBroadcastInitListener(loadingBroadcastInitCallback);
                    BroadcastLoadingDialog.show(hostActivity.get());
                }
            }
        }
    }

    /**
     * Does nothing when the broadcast service is unavailable.
     */
    public static void showBroadcastView() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "47d8884729cd9dd60b0cca098bebbcf1") == null && BroadcastReflectFacade.getBroadcastService() != null) {
            BroadcastReflectFacade.getBroadcastService().showBroadcastView();
        }
    }

    /**
     * Forwards the Boolean object as it is, including null.
     */
    public static void showBroadcastViewBg(Boolean show) {
        if (PatchProxy.proxy(new Object[]{show}, null, changeQuickRedirect, true, "1cac7189cde07eafa125ca27190977cf") == null && BroadcastReflectFacade.getBroadcastService() != null) {
            BroadcastReflectFacade.getBroadcastService().showBroadcastViewBg(show);
        }
    }

    /**
     * Skipped silently, without invoking iBroadcastRoomCallback, when the broadcast API is
     * unavailable.
     */
    public static void startBroadcastPage(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastRoomCallback iBroadcastRoomCallback) {
        if (PatchProxy.proxy(new Object[]{activity, liveAngle, camType, iBroadcastRoomCallback}, null, changeQuickRedirect, true, "5fb56ab6172a8d1e70cfafb276a4353c") == null && BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startBroadcastPage(activity, liveAngle, camType, iBroadcastRoomCallback);
        }
    }

    /**
     * Skipped silently, without invoking the dialog callback, when the broadcast API is
     * unavailable.
     */
    public static void startBroadcastWithDialog(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastDialogCallback iBroadcastDialogCallback) {
        if (PatchProxy.proxy(new Object[]{activity, liveAngle, camType, iBroadcastDialogCallback}, null, changeQuickRedirect, true, "93154ba739c5f52de5c36b79c6f5b0eb") == null && BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startBroadcastWithDialog(activity, liveAngle, camType, iBroadcastDialogCallback);
        }
    }

    /**
     * The callback is never called when the broadcast API is unavailable.
     */
    public static void startGameBroadcast(boolean flag, OnBroadcastCallback onBroadcastCallback) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : 0), onBroadcastCallback}, null, changeQuickRedirect, true, "f96c6a81461c883cc9a61f8241ed6f35") == null && BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startGameBroadcast(flag, onBroadcastCallback);
        }
    }

    /**
     * The callback is never called when the broadcast API is unavailable.
     */
    public static void startBroadcast(LiveAngle liveAngle, CamType camType, OnBroadcastCallback onBroadcastCallback) {
        if (PatchProxy.proxy(new Object[]{liveAngle, camType, onBroadcastCallback}, null, changeQuickRedirect, true, "96d59641442435f75e7deb8f00efd89c") == null && BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startBroadcast(liveAngle, camType, onBroadcastCallback);
        }
    }

    /**
     * The callback is never called when the broadcast API is unavailable.
     */
    public static void startGameBroadcastWithDialog(Activity activity, IBroadcastDialogCallback iBroadcastDialogCallback) {
        if (PatchProxy.proxy(new Object[]{activity, iBroadcastDialogCallback}, null, changeQuickRedirect, true, "a4dff294cc60ad91e94fd6ce91dd15d3") == null && BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startGameBroadcastWithDialog(activity, iBroadcastDialogCallback);
        }
    }

    /**
     * Returns null when the plugin's broadcast API is unavailable.
     */
    public static EndLiveResp turnOffBroadcast(String param) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, "56fb61350254c7ce9dff8ad100f1ef3d");
        if (proxy != null) {
            return (EndLiveResp) proxy.result;
        }
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().turnOffBroadcast(param);
        }
        return null;
    }

    /**
     * Volatile so that the unlocked reads in isInited, isBroadcastInited and init see the value
     * written on the worker thread.
     */
    private static volatile boolean hasBroadcastInitFinish = false;
    /**
     * Created lazily by addBroadcastInitListener and only ever accessed under the class lock.
     * Entries are never removed.
     */
    private static ArrayList<InitBroadcastListener> mBroadcastInitListeners = null;

    /**
     * Returns the same flag as isInited.
     */
    public static boolean isBroadcastInited() {
        return hasBroadcastInitFinish;
    }

    /**
     * Only a finished, successful initialisation makes this call do nothing. Calling it again
     * after a failure repeats every step.
     */
    public static void init(BroadcastInitConfig broadcastInitConfig) {
        if (PatchProxy.proxy(new Object[]{broadcastInitConfig}, null, changeQuickRedirect, true, "5fcec459e49872641f4788a515ebdfc5") == null) {
            if (!hasBroadcastInitFinish) {
                // Privacy switches are applied before the plugin platform starts, so any disabled
                // identifiers are already off when later steps run.
                checkPrivacy(broadcastInitConfig);
                boolean autoFetchPlugin = broadcastInitConfig.autoFetchPlugin;
                // Zeus is initialised at most once. When it is already running and fetching is
                // enabled, the plugin fetch is requested explicitly instead.
                if (!ZeusPlatformUtils.hasInitZeus) {
                    ZeusPlatformUtils.initZeus(broadcastInitConfig.application, autoFetchPlugin, BROADCAST_PLUGIN_PACKAGE_NAME);
                } else if (autoFetchPlugin) {
                    ZeusPlatformUtils.fetchPlugin(BROADCAST_PLUGIN_PACKAGE_NAME);
                }
                initBroadcast(broadcastInitConfig);
            }
        }
    }

    /**
     * Adding a listener never triggers it immediately. A listener added after success will not be
     * told about it, so callers should check isBroadcastInited first.
     */
    public static void addBroadcastInitListener(InitBroadcastListener initBroadcastListener) {
        if (PatchProxy.proxy(new Object[]{initBroadcastListener}, null, changeQuickRedirect, true, "8a3324c1ed0e0136bb0fe34341d0b144") == null) {
            synchronized (DouyinBroadcastApi.class) {
                if (mBroadcastInitListeners == null) {
                    mBroadcastInitListeners = new ArrayList<>();
                }
                // Null values, duplicates (compared by equals) and the shared INSTANCE are all
                // skipped, so each listener is notified at most once per event.
                if (initBroadcastListener != BroadcastInitCallback.INSTANCE && !mBroadcastInitListeners.contains(initBroadcastListener) && initBroadcastListener != null) {
                    mBroadcastInitListeners.add(initBroadcastListener);
                }
            }
        }
    }
}
