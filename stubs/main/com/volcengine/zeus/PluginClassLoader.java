// Stand-in for the Zeus plug-in platform's base plug-in class loader (com.volcengine.zeus): holds the
// plug-in's class list and the loaders of the plug-ins it depends on.
package com.volcengine.zeus;

import java.util.List;
import java.util.Set;

public class PluginClassLoader extends ClassLoader {
    /** Classes the plug-in declares; null means no filter. */
    protected Set<String> allPluginClasses;
    /** Loaders of the plug-ins this one depends on. */
    protected List<ClassLoader> otherPluginClassLoader;

    public PluginClassLoader(String dexPath, ClassLoader parent, String librarySearchPath, List<ClassLoader> dependencyPlugins) {
        super(parent);
        this.otherPluginClassLoader = dependencyPlugins;
    }

    public ClassLoader getInnerClassLoader() {
        return null;
    }
}
