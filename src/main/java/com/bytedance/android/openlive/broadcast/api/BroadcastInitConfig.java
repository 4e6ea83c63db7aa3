/*
 * Holds the settings used to start the broadcast feature, assembled through the nested Builder.
 * The Builder takes the application, app id, name, version name and version code up front.
 * Optional setters return the same Builder so calls can be chained. build() passes the Builder to
 * the private constructor, which copies each value into a public final field. Defaults are:
 * plugins fetched automatically, channel "default", live paused when the app goes to the
 * background, and no extras, auth delegate, privacy config or listener.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.app.Application;

import com.bytedance.android.openlive.broadcast.api.model.BroadcastPrivacyConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.wrapper.PluginApplicationWrapper;

import java.util.Map;

public class BroadcastInitConfig {
    /**
     * 是否自动拉取插件
     */
    public final boolean autoFetchPlugin;

    /**
     * 插件路径
     */
    public final String pluginPath;
    /**
     * app
     */
    public final Application application;
    /**
     * 接入appId
     */
    public final String appId;
    /**
     * 接入app名称
     */
    public final String appName;
    /**
     * 接入app版本号
     */
    public final String versionName;
    /**
     * 接入app版本号编码
     */
    public final long versionCode;
    /**
     * 接入app渠道
     */
    public final String channel;
    /**
     * 是否debug模式
     */
    public final boolean isDebug;

    /**
     * 应用退到后台暂停直播
     */
    public final boolean pauseWhenAppBackground;

    public final Map<String, String> initExtra;

    public final IAuthInfoDelegate authInfoDelegate;

    public final BroadcastPrivacyConfig privacyConfig;

    public final InitBroadcastListener initBroadcastListener;


    private BroadcastInitConfig(Builder builder) {
        // A PluginApplicationWrapper is replaced by its mOriginApplication, so the config holds
        // the underlying application rather than the wrapper. Any other Application, including
        // null, is stored as given.
        if (builder.application instanceof PluginApplicationWrapper) {
            application = ((PluginApplicationWrapper) builder.application).mOriginApplication;
        } else {
            application = builder.application;
        }
        appId = builder.appId;
        appName = builder.appName;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        channel = builder.channel;
        isDebug = builder.isDebug;
        pauseWhenAppBackground = builder.pauseWhenAppBackground;
        autoFetchPlugin = builder.autoFetchPlugin;
        pluginPath = builder.pluginPath;
        // Only the map reference is copied, so later changes to the caller's map remain visible
        // through this field.
        initExtra = builder.initExtra;
        privacyConfig = builder.privacyConfig;
        initBroadcastListener = builder.initBroadcastListener;
        authInfoDelegate = builder.authInfoDelegate;
    }

    public static class Builder {
        /**
         * Static, so a single value is shared by every Builder; build() passes it to
         * PatchProxy.proxy along with this instance.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private final Application application;

        private final String appId;

        private final String appName;

        private final String versionName;

        private final long versionCode;

        /**
         * Starts true, so plugins are fetched automatically unless autoFetchPlugin(false) is
         * called.
         */
        private boolean autoFetchPlugin = true;

        private String pluginPath;

        /**
         * Used when channel() is never called; passing null to channel() replaces this default
         * with null.
         */
        private String channel = "default";

        private boolean isDebug;

        /**
         * Starts true, so a live stream pauses in the background unless the caller turns this off.
         */
        private boolean pauseWhenAppBackground = true;

        private Map<String, String> initExtra = null;

        private IAuthInfoDelegate authInfoDelegate = null;

        private BroadcastPrivacyConfig privacyConfig;

        private InitBroadcastListener initBroadcastListener;


        /**
         * These five values can only be set here, which makes them required for every Builder.
         * None of them is checked for null.
         */
        public Builder(Application application, String appId, String appName, String versionName, long versionCode) {
            this.application = application;
            this.appId = appId;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder pluginPath(String pluginPath) {
            this.pluginPath = pluginPath;
            return this;
        }

        public Builder autoFetchPlugin(boolean autoFetchPlugin) {
            this.autoFetchPlugin = autoFetchPlugin;
            return this;
        }

        public Builder pauseWhenAppBackground(boolean pauseWhenAppBackground) {
            this.pauseWhenAppBackground = pauseWhenAppBackground;
            return this;
        }

        /**
         * Each call replaces any previously set map instead of merging entries into it. Passing
         * null clears the extras.
         */
        public Builder addInitExtra(Map<String, String> initExtra) {
            this.initExtra = initExtra;
            return this;
        }

        public Builder authInfoDelegate(IAuthInfoDelegate authInfoDelegate) {
            this.authInfoDelegate = authInfoDelegate;
            return this;
        }

        public Builder privacyConfig(BroadcastPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public Builder setInitBroadcastListener(InitBroadcastListener initBroadcastListener) {
            this.initBroadcastListener = initBroadcastListener;
            return this;
        }

        /**
         * Lets code that holds only the Builder read the listener before build() runs.
         */
        public InitBroadcastListener getInitBroadcastListener() {
            return initBroadcastListener;
        }

        public BroadcastInitConfig build() {
            // Robust hot-patch hook: a patch may supply the result instead
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "cb3dc4f194b4b3ca05b49d7cd96f54a7");
            if (result != null) {
                return (BroadcastInitConfig) result.result;
            }
            // The constructor copies the fields at this moment, so setter calls made on the
            // Builder after build() do not affect the returned config. Each build() call creates a
            // new instance.
            return new BroadcastInitConfig(this);
        }
    }

}
