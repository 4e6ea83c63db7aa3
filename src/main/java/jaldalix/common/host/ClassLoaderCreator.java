package jaldalix.common.host;

import android.util.Log;

import dalvik.system.PathClassLoader;

import java.io.File;

/**
 * Builds the dex loaders the plug-in platform runs plug-ins in.
 */
public class ClassLoaderCreator {

    /**
     * A loader over the plug-in's apk (pluginRoot/id.apk) with its native libraries in
     * pluginRoot/lib; hostPackage is the host apk the plug-in runs in.
     */
    public static PathClassLoader createPathClassLoader(String tag, String id, File hostPackage, String pluginRoot, ClassLoader parent) {
        String dexPath = new File(pluginRoot, id + ".apk").getPath();
        String libraryPath = new File(pluginRoot, "lib").getPath();
        Log.d(tag, "create loader for " + id + " in " + hostPackage + ": " + dexPath);
        return new PathClassLoader(dexPath, libraryPath, parent);
    }
}
