// Stand-in for the Zeus plug-in platform's reflection helper (com.volcengine.zeus.util.MethodUtils).
package com.volcengine.zeus.util;

import java.lang.reflect.Method;

public class MethodUtils {
    /** The method declared on the class or a superclass, made accessible; null if none or not allowed. */
    public static Method getAccessibleMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            } catch (RuntimeException notAccessible) {
                return null;
            }
        }
        return null;
    }
}
