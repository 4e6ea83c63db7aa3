/*
 * Loads a plugin's classes, native libraries and resources through an inner PathClassLoader that
 * it creates and then tries to make its own child. loadClass first asks the inner loader, but only
 * when allPluginClasses is null or lists the name. It then asks each loader in
 * otherPluginClassLoader in order, and finally the loader that defined this class. The protected
 * lookup methods of ClassLoader and BaseDexClassLoader are reached through Method handles that are
 * resolved once in the static initializer and shared by all instances.
 */
package com.volcengine.zeus;

import com.volcengine.zeus.util.FieldUtils;
import com.volcengine.zeus.util.MethodUtils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

import jaldalix.android.support.annotation.Keep;
import jaldalix.common.host.ClassLoaderCreator;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;

@Keep
public class NativePluginClassLoader extends PluginClassLoader {
    private final static String TAG = "NativePluginClassLoader";
    private final PathClassLoader mInnerClassLoader;
    /**
     * A failed lookup that leaves one of these handles null only surfaces when the handle is
     * invoked, where the catch blocks below turn it into a ClassNotFoundException or a null
     * result.
     */
    private final static Method findClassMethod;
    private final static Method findLoadedClassMethod;
    private final static Method findResListMethod;
    private final static Method findResMethod;
    /**
     * Last loader tried in loadClass, after the inner loader and the dependency loaders.
     */
    private final ClassLoader hostClassLoader = NativePluginClassLoader.class.getClassLoader();

    static {
        Class[] parameterTypes = {String.class};
        findClassMethod = MethodUtils.getAccessibleMethod(
                ClassLoader.class, "findClass", parameterTypes
        );

        Class[] parameterTypesTemp = {String.class};
        findLoadedClassMethod = MethodUtils.getAccessibleMethod(
                ClassLoader.class, "findLoadedClass", parameterTypesTemp
        );

        Class[] paramTypes = {String.class};
        findResListMethod = MethodUtils.getAccessibleMethod(
                BaseDexClassLoader.class, "findResources", paramTypes
        );
        Class[] paramTypesTemp = {String.class};
        findResMethod = MethodUtils.getAccessibleMethod(
                BaseDexClassLoader.class, "findResource", paramTypesTemp
        );
    }

    public NativePluginClassLoader(String id, File hostPackage, String pluginPackageRoot, List<ClassLoader> dependencyPlugins) {
        super("", null, "", dependencyPlugins);
        // The parent passed here is the system loader's parent, but the reflective step below
        // replaces it with this loader.
        mInnerClassLoader = ClassLoaderCreator.createPathClassLoader(TAG, id, hostPackage, pluginPackageRoot, ClassLoader.getSystemClassLoader().getParent());
        try {
            // Make this loader the parent of the inner loader.
            Field field = FieldUtils.getField(ClassLoader.class, "parent");
            // If the field is missing or cannot be set, the exception is swallowed and the inner
            // loader keeps its original parent.
            if (field != null){
                field.set(mInnerClassLoader, this);
            }
        } catch (Exception ignored) {
        }
    }

    private Class<?> findClassByInner(String className) throws ClassNotFoundException {
        try {
            // Calling findClass instead of loadClass skips the inner loader's parent delegation.
            // Once this loader is that parent, delegation would re-enter loadClass here.
            Class<?> pluginClass = (Class<?>) findClassMethod.invoke(mInnerClassLoader, className);
            return pluginClass;
        } catch (Throwable e) {
            // Every failure, including a wrapped exception from invoke or a null handle, becomes a
            // ClassNotFoundException that keeps the original as its cause.
            ClassNotFoundException originException = new ClassNotFoundException("Class Not In FindClass By Inner", e);
            throw originException;
        }
    }

    private Class<?> findLoadedClassByInner(String className) {
        try {
            Class<?> pluginClass = (Class<?>) findLoadedClassMethod.invoke(mInnerClassLoader, className);
            return pluginClass;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The first failure becomes the exception that is eventually thrown, and later ones are
     * attached to it as suppressed.
     */
    private ClassNotFoundException handleException(StringBuilder builder, ClassNotFoundException tracker, ClassNotFoundException exception) {
        if (tracker == null) {
            tracker = exception;
        } else {
            tracker.addSuppressed(exception);
        }
        return tracker;
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        ClassNotFoundException tracker = null;
        Class<?> clazz = null;

        // When allPluginClasses is a non-null set that lacks the name, the inner loader is never
        // consulted and lookup starts at the dependency loaders.
        if (allPluginClasses == null || allPluginClasses.contains(className)) {
            try {
                clazz = findLoadedClassByInner(className);
                if (clazz == null) {
                    clazz = findClassByInner(className);
                }
            } catch (ClassNotFoundException exception) {
                tracker = exception;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("loadClass from ");
        builder.append(":\n");

        // The first dependency loader that returns a class ends the loop, and each failure is
        // added to tracker.
        if (clazz == null && otherPluginClassLoader != null) {
            for (ClassLoader cl : otherPluginClassLoader) {
                try {
                    clazz = cl.loadClass(className);
                    break;
                } catch (ClassNotFoundException exception) {
                    tracker = handleException(builder, tracker, exception);
                }
            }
        }

        if (clazz == null) {
            try {
                clazz = hostClassLoader.loadClass(className);
            } catch (ClassNotFoundException exception) {
                tracker = handleException(builder, tracker, exception);
            }
        }

        // For example, if the name is absent from allPluginClasses, the list is empty, and the
        // host loader throws, the host's exception is the one rethrown.
        if (clazz == null) {
            if (tracker == null) {
                tracker = new ClassNotFoundException(className + " class not found" + " in " + "PluginClassLoader");
            }
            throw tracker;
        }

        return clazz;
    }

    @Override
    public String findLibrary(String name) {
        PathClassLoader inner = mInnerClassLoader;
        // The field is final but may still be null if the creator returned null. In that case the
        // lookup falls back to the superclass.
        if (inner == null) {
            return super.findLibrary(name);
        }
        return inner.findLibrary(name);
    }

    @Override
    protected URL findResource(String name) {
        try{
            ClassLoader inner = mInnerClassLoader;
            if (inner == null) {
                return super.findResource(name);
            }
            // Any failure, including a failed reflective call, yields null instead of an
            // exception.
            return (URL) findResMethod.invoke(mInnerClassLoader, name);
        } catch (Throwable e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Enumeration<URL> findResources(String name) {
        try{
            ClassLoader inner = mInnerClassLoader;
            if (inner == null) {
                return super.findResources(name);
            }
            // A failed reflective call returns null rather than an empty enumeration, so callers
            // must check for null.
            return (Enumeration<URL>) findResListMethod.invoke(mInnerClassLoader, name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public ClassLoader getInnerClassLoader() {
        return mInnerClassLoader;
    }

}
