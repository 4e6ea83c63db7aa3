package com.bytedance.android.openlive.broadcast;

import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.IBroadcastApi;
import com.bytedance.android.openlive.broadcast.api.IBroadcastAuth;
import com.bytedance.android.openlive.broadcast.api.IOuterBroadcastService;
import com.bytedance.android.openlive.broadcast.api.JavaCallsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Reaches the broadcast plugin by reflection, calling static methods of PLUGIN_FACADE through the
 * plugin's class loader.
 */
public class BroadcastReflectFacade {
    /**
     * These names must match the plugin's package and facade class exactly, or every lookup below
     * fails.
     */
    public static final String BROADCAST_PLUGIN_PACKAGE_NAME = "com.byted.broadcast.lite";
    public static final String PLUGIN_FACADE = "com.bytedance.android.openbroadcast.plugin.BroadcastPluginFacade";

    public static ChangeQuickRedirect changeQuickRedirect;
    private static IBroadcastApi broadcastApi;
    private static IBroadcastAuth iBroadcastAuth;
    private static IOuterBroadcastService liveBroadcastService;

    public static IBroadcastApi getBroadcastApi() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e041dc693913cc0be98b282150d92822");
        // A non-null patch result is returned in place of the plugin lookup.
        if (proxy != null) {
            return (IBroadcastApi) proxy.result;
        }
        // The instance is fetched lazily and cached; a null result is not cached, so the next call
        // tries the plugin again.
        if (broadcastApi == null) {
            // The cast throws if the plugin returns an object of another type.
            broadcastApi = (IBroadcastApi) JavaCallsUtils.callStaticMethodWithClassLoader(PLUGIN_FACADE, "getBroadcastImpl", ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME));
        }
        return broadcastApi;
    }

    public static IBroadcastAuth getBroadcastAuth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "7168565beeb5fe46556aa6d97b3b8952");
        if (proxy != null) {
            return (IBroadcastAuth) proxy.result;
        }
        if (iBroadcastAuth == null) {
            iBroadcastAuth = (IBroadcastAuth) JavaCallsUtils.callStaticMethodWithClassLoader(PLUGIN_FACADE, "getBroadcastAuth", ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME));
        }
        return iBroadcastAuth;
    }

    public static IOuterBroadcastService getBroadcastService() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "2947cc3e570f22feb12ca707d9e33aec");
        if (proxy != null) {
            return (IOuterBroadcastService) proxy.result;
        }
        if (liveBroadcastService == null) {
            liveBroadcastService = (IOuterBroadcastService) JavaCallsUtils.callStaticMethodWithClassLoader(PLUGIN_FACADE, "getOuterBroadcastService", ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME));
        }
        return liveBroadcastService;
    }

    public static void initBroadcastInPlugin(BroadcastInitConfig broadcastInitConfig, DouyinBroadcastApi.BroadcastInitCallback broadcastInitCallback) {
        // Unlike the getters, this is not cached: every call invokes the plugin's
        // initBroadcastInPlugin with the given config and callback.
        if (PatchProxy.proxy(new Object[]{broadcastInitConfig, broadcastInitCallback}, null, changeQuickRedirect, true, "a8bdb9ef23bdf0aa1fbb31ea1221e3d9") == null) {
            JavaCallsUtils.callStaticMethodWithClassLoader(PLUGIN_FACADE, "initBroadcastInPlugin", ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME), broadcastInitConfig, broadcastInitCallback);
        }
    }
}
