// Stand-in for the Douyin SDK platform's bridge to the Zeus plug-in platform (plug-in download and
// install). The broadcast plug-in ships inside this app, so checking a plug-in "installs" it at once
// and its class loader is this app's.
package com.bytedance.android.dy.sdk.platform;

import android.app.Application;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ZeusPlatformUtils {
    public static boolean hasInitZeus;
    private static final Set<String> loadedPlugins = new CopyOnWriteArraySet<>();

    public static void initZeus(Application application, boolean autoFetch, String pluginPackage) {
        hasInitZeus = true;
    }

    public static void fetchPlugin(String pluginPackage) {
    }

    public static void checkLocalPluginState(String pluginPackage, String pluginPath, PluginInitCallback callback) {
        loadedPlugins.add(pluginPackage);
        callback.onPluginInitSuccess();
    }

    public static void checkPluginState(String pluginPackage, PluginInitCallback callback) {
        loadedPlugins.add(pluginPackage);
        callback.onPluginInitSuccess();
    }

    public static ClassLoader getPluginClassloader(String pluginPackage) {
        return loadedPlugins.contains(pluginPackage) ? ZeusPlatformUtils.class.getClassLoader() : null;
    }
}
