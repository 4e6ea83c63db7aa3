package com.bytedance.android.openlive.broadcast.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls static methods of classes that only a plug-in's class loader can see.
 */
public class JavaCallsUtils {

    /**
     * Calls the static method of that name taking args.length arguments; null when the loader is
     * null. A missing class or method, or a throw inside the method, is thrown on.
     */
    public static Object callStaticMethodWithClassLoader(String className, String methodName, ClassLoader classLoader, Object... args) {
        if (classLoader == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className, true, classLoader);
            for (Method method : cls.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(methodName)
                        && method.getParameterTypes().length == args.length) {
                    return method.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(className + "." + methodName);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
