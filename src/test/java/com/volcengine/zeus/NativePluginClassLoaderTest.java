package com.volcengine.zeus;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativePluginClassLoaderTest {

    /** A dependency plug-in that holds its own class under the name "plugin.dep.Shared" and java.util.List. */
    static class DependencyPlugin extends ClassLoader {
        @Override
        public Class<?> loadClass(String name) throws ClassNotFoundException {
            if (name.equals("plugin.dep.Shared") || name.equals("java.util.List")) {
                return DependencyPlugin.class;
            }
            throw new ClassNotFoundException(name);
        }
    }

    @Test
    public void looksInDependenciesBeforeHostAndFailsWhenNoneHasIt() throws Exception {
        File root = new File(System.getProperty("java.io.tmpdir"), "zeus-plugins");
        NativePluginClassLoader loader = new NativePluginClassLoader("com.example.plugin",
                new File("host.apk"), root.getPath(), Collections.singletonList(new DependencyPlugin()));

        assertSame(DependencyPlugin.class, loader.loadClass("plugin.dep.Shared"));
        assertSame(DependencyPlugin.class, loader.loadClass("java.util.List"));
        assertSame(java.util.Map.class, loader.loadClass("java.util.Map"));
        assertSame(NativePluginClassLoaderTest.class, loader.loadClass(NativePluginClassLoaderTest.class.getName()));
        assertThrows(ClassNotFoundException.class, () -> loader.loadClass("plugin.none.Missing"));
    }
}
