/*
 * Keeps one shared manager for Douyin authorization. onPrepare reads the client key from core
 * config and onInit hands it to the Douyin open SDK, so onInit gets null unless onPrepare ran
 * first and found the key. authorize checks the key and SDK state, merges scopes through
 * AwemeScopeManager, then goes either to the cloud-game service or to the mobile Douyin open API,
 * depending on isRunningCloud. Both routes store the caller's callback, and onAuthResult later
 * reports the result and passes it to that callback. The current DouYinAuthInfo, an external info
 * delegate and clear listeners are also kept here; clearDouYinAuthInfo wipes token and scopes and
 * then notifies the listeners.
 */
package jaldalix.optional.aweme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.annotation.DexVmp;
import com.bytedance.ttgame.tob.common.host.framework.util.UUIDUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IAuthInfoClearListener;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.google.gson.JsonObject;

import jaldalix.android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AwemeServiceManager {

    public static final String TAG = "Aweme.AwemeServiceManager";
    public static final String IGNORE_BIND_FLAG_KEY = "ignore_game2dy_bind";
    private static final String ENTRY_ACTIVITY = "com.bytedance.ttgame.tob.optional.aweme.impl.activity.DouYinEntryActivity";
    private static final String DY_KEY = "douyin_key";
    private static final String OPEN_EXTRA_KEY = "open_extra";
    private static final String APP_ID_EXTRA_KEY = "osdk_extra_info_app_id";
    /**
     * Static, so it is shared by every instance; it is set only by onPrepare and left unchanged
     * when the config lacks the douyin_key entry.
     */
    private static String configClientKey;

    /**
     * Set through setAuthInfo and cleared by clearAwemeAuthInfo; getAccessToken and getOpenId read
     * from it and return an empty string while it is null.
     */
    private DouYinAuthInfo authInfo;

    /**
     * Holds only the latest caller's callback: each authorize call that gets past its checks
     * replaces it, and onAuthResult delivers to whichever callback is stored at that moment.
     */
    private AwemeAuthCallback authCallback;

    private IDouYinAuthInfoDelegate authInfoDelegate = null;

    /**
     * Copy-on-write list, so clearDouYinAuthInfo can iterate while other code adds or removes
     * listeners without a ConcurrentModificationException.
     */
    private final List<IAuthInfoClearListener> authClearListeners = new CopyOnWriteArrayList<>();

    /**
     * The JVM initializes this holder class once, on the first getInstance call, which creates the
     * single instance lazily.
     */
    public static class AwemeManagerHolder {
        private static final AwemeServiceManager INSTANCE = new AwemeServiceManager();

        private AwemeManagerHolder() {}
    }

    public static AwemeServiceManager getInstance() {
        return AwemeServiceManager.AwemeManagerHolder.INSTANCE;
    }

    public void onPrepare() {
        // 获取clientKey
        JsonObject config = ServiceManager.getService(ICoreDataService.class).getConfig().clientKey;
        // Only a present douyin_key overwrites the stored key; a missing clientKey object or entry
        // keeps the previous value, which is null on first run.
        if (config != null && config.has(DY_KEY)) {
            configClientKey = config.get(DY_KEY).getAsString();
        }
        ALogger.i(TAG, "onPrepare get clientKey: " + configClientKey);
    }

    public void onInit() {
        // Any Throwable from building the config or initializing the SDK is logged and swallowed,
        // so a bad key or context does not stop the caller's initialization.
        try {
            Context context = ServiceManager.getService(ICoreDataService.class).getAppContext();
            DouYinOpenApiFactory.initConfig(DouYinConfigFactory.INSTANCE.createConfig(context, configClientKey));
            ALogger.i(TAG, "onInit get clientKey: " + configClientKey + ", context:" + context);
        } catch (Throwable throwable) {
            ALogger.i(TAG, "onInit throwable!" , throwable);
        }
    }

    @NonNull
    public String getClientKey() {
        // Maps an unset key to an empty string so callers never see null.
        return configClientKey == null ? "" : configClientKey;
    }

    public AwemeAuthCallback getAuthCallback() {
        return authCallback;
    }

    public IDouYinAuthInfoDelegate getAuthInfoDelegate() {
        return authInfoDelegate;
    }

    /**
     * 返回 access token
     *
     * @return access_token
     */
    @DexVmp(true)
    @Deprecated
    public String getAccessToken() {
        return authInfo == null ? "" : authInfo.getDouYinAccessToken();
    }

    /**
     * 返回用户标识
     *
     * @return open_id
     */
    @DexVmp(true)
    @Deprecated
    public String getOpenId() {
        return authInfo == null ? "" : authInfo.getDouYinOpenId();
    }

    /**
     * 添加 DouYinAuthInfo 的 清除监听器
     * @param listener 监听器
     */
    public void addAuthClearListener(IAuthInfoClearListener listener) {
        // Null listeners are ignored and a listener already present is not added twice, so each is
        // notified at most once per clear.
        if (listener != null && !authClearListeners.contains(listener)) {
            authClearListeners.add(listener);
            ALogger.i(TAG, "addListener: " + listener);
        }
    }

    /**
     * 授权接口
     * @param activity activity
     * @param scope 游戏期望授权的权限
     * @param callback 授权回调
     * @param clientKey 抖音 client key
     * @param awemeAuthExtra 授权附加参数
     */
    public int authorize(Activity activity, String scope, AwemeAuthCallback callback, String clientKey, JSONObject awemeAuthExtra) {
        if (TextUtils.isEmpty(clientKey)) {
            AuthEventReporter.reportAuthorizeCall(2, "DOUYIN_CLIENT_KEY_EMPTY");
            callback.onResponse(new AuthResponse(3, "DOUYIN_CLIENT_KEY_EMPTY", "", ""));
            return 0;
        }
        // Authorization needs the common SDK initialized; otherwise the caller is told
        // synchronously with code -200001.
        if (!GBCommonSDK.isInited()) {
            AuthEventReporter.reportAuthorizeCall(-200001, "当前初始化未完成，请在初始化完成后调用");
            callback.onResponse(new AuthResponse(-200001, "当前初始化未完成，请在初始化完成后调用", "", ""));
            return 0;
        }
        // Cloud runs go through the cloud-game service instead of the Douyin open API; in both
        // branches the requested scope is first merged with the extra parameters.
        if (ServiceManager.getService(ICoreDataService.class).isRunningCloud()) {
            return authorizeCloudGame(activity, AwemeScopeManager.INSTANCE.mergeScopes(scope, awemeAuthExtra), callback, clientKey, awemeAuthExtra);
        } else {
            return authorizeMobile(activity, AwemeScopeManager.INSTANCE.mergeScopes(scope, awemeAuthExtra), callback, clientKey, awemeAuthExtra);
        }
    }

    private int authorizeMobile(Activity activity, String finalScope, AwemeAuthCallback callback, String clientKey, JSONObject awemeAuthExtra) {
        // Initializes with the clientKey passed by the caller, not the configured key stored by
        // onPrepare.
        DouYinOpenApiFactory.init(new DouYinOpenConfig(clientKey));
        DouYinOpenApi douYinApi = DouYinOpenApiFactory.create(activity);
        // The factory can return null, which ends the request with code 2 through the callback.
        if (douYinApi == null) {
            AuthEventReporter.reportAuthorizeCall(2, "DOUYIN_OPEN_API_ERROR");
            callback.onResponse(new AuthResponse(2, "DOUYIN_OPEN_API_ERROR", "", ""));
            return 0;
        }
        Authorization.Request req = new Authorization.Request();
        req.scope = finalScope;
        // A fresh UUID per request serves as the state value.
        req.state = UUIDUtils.INSTANCE.getUUID();
        // Names the local activity to which the Douyin app returns the authorization result.
        req.callerLocalEntry = ENTRY_ACTIVITY;
        // Carries the numeric app id; see buildAuthExtras.
        req.extras = buildAuthExtras();
        ALogger.i(TAG, "authorizeMobile DouYinOpenApi scope " + finalScope);
        AuthEventReporter.reportAuthorizeCall(0, "");
        // The callback is stored before the request is sent, so a result arriving later through
        // onAuthResult finds it.
        setAuthCallback(callback);
        douYinApi.authorize(req);
        return 0;
    }

    private int authorizeCloudGame(Activity activity, String finalScope, AwemeAuthCallback callback, String clientKey, JSONObject awemeAuthExtra) {
        // Reports the call as started and stores the callback before the cloud service may answer.
        AuthEventReporter.reportAuthorizeCall(0, "");
        setAuthCallback(callback);
        ICloudGameService cloudGameService = ServiceManager.getService(ICloudGameService.class);
        cloudGameService.cloudAuthorize(finalScope, new CloudGameCallback<CloudGameAuthResponse>() {
            // Not an override; onSuccess delegates here, turning a cloud success into code 0 with
            // the returned auth code and granted permissions, tagged cloud_game like failures.
            public void handleAuthResponse(@NonNull CloudGameAuthResponse authResponse) {
                onAuthResult(0, "success", authResponse.authCode, authResponse.grantedPermissions, "cloud_game");
            }

            @Override
            public void onFail(int errorCode, @NonNull String errMsg) {
                onAuthResult(errorCode, errMsg, "", "", "cloud_game");
            }

            @Override
            public void onSuccess(@NonNull CloudGameAuthResponse o) {
                handleAuthResponse(o);
            }
        }, clientKey, new JSONObject());
        return 0;
    }

    @DexVmp(true)
    public DouYinAuthInfo getAuthInfo() {
        return authInfo;
    }

    @DexVmp(true)
    public void clearAwemeAuthInfo() {
        // Drops only the token data; scopes and listeners are left alone, unlike
        // clearDouYinAuthInfo.
        authInfo = null;
        ALogger.i(TAG, "clearAwemeAuthInfo");
    }

    /**
     * 删除授权缓存信息
     */
    @DexVmp(true)
    public void clearDouYinAuthInfo() {
        // 清理授权 token
        clearAwemeAuthInfo();
        // 清理 scope 信息
        AwemeScopeManager.INSTANCE.clearScopes();

        // 通知清除监听器
        for (IAuthInfoClearListener listener : authClearListeners) {
            // Listeners run after token and scopes are cleared, so they observe the cleared state;
            // a listener that throws stops the remaining ones.
            listener.onAuthInfoClear();
        }
    }

    /**
     * 移除 DouYinAuthInfo 的 清除监听器
     * @param listener 监听器
     */
    public void removeAuthClearListener(IAuthInfoClearListener listener) {
        if (listener != null) {
            // Removing a listener that was never added has no effect.
            authClearListeners.remove(listener);
            ALogger.i(TAG, "removeListener: " + listener);
        }
    }

    /**
     * 设置外部 DouYinAuthInfo 代理
     * @param delegate DouYinAuthInfoDelegate
    */
    public void setDouYinAuthInfoDelegate(@NonNull IDouYinAuthInfoDelegate delegate) {
        authInfoDelegate = delegate;
    }

    /**
     * Builds the extras Bundle: the config app id, parsed as an int, goes under
     * osdk_extra_info_app_id and is serialized as a string under open_extra. For app id "12345"
     * this gives open_extra = {"osdk_extra_info_app_id":12345}; a non-numeric or missing app id is
     * logged and open_extra becomes {}.
     */
    private Bundle buildAuthExtras() {
        JSONObject extraObject = new JSONObject();
        try {
            int appId = Integer.parseInt(ServiceManager.getService(ICoreDataService.class).getConfig().appId);
            extraObject.put(APP_ID_EXTRA_KEY, appId);
        } catch (Exception e) {
            ALogger.e(TAG, "extra put error", e);
        }
        Bundle bundle = new Bundle();
        bundle.putString(OPEN_EXTRA_KEY, extraObject.toString());
        return bundle;
    }

    private void setAuthCallback(AwemeAuthCallback callback) {
        this.authCallback = callback;
    }

    /**
     * 授权回调处理
     */
    public void onAuthResult(int errorCode, String message, String authCode, String scopes, String authSource) {
        final AuthResponse authResponse = new AuthResponse(errorCode, message, authCode, scopes, authSource);
        ALogger.i(TAG, "授权结果: " + authResponse);

        AuthEventReporter.reportAuthorizeResult(errorCode, message);
        // 回调授权结果
        final AwemeAuthCallback authCallback = getAuthCallback();
        // No callback is stored until an authorize call gets past its checks, so earlier results
        // are only logged and reported.
        if (authCallback != null) {
            authCallback.onResponse(authResponse);
        }
    }

    @DexVmp(true)
    public void setAuthInfo(DouYinAuthInfo authInfo) {
        // Replaces any previous info; passing null has the same effect as clearAwemeAuthInfo.
        this.authInfo = authInfo;
        ALogger.i(TAG, "setDouYinAuthInfo: " + (authInfo == null ? "null" : authInfo.toString()));
    }

}
