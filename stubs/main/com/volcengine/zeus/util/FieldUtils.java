// Stand-in for the Zeus plug-in platform's reflection helper (com.volcengine.zeus.util.FieldUtils).
package com.volcengine.zeus.util;

import java.lang.reflect.Field;

public class FieldUtils {
    /** The field declared on the class or a superclass, made accessible; null if none or not allowed. */
    public static Field getField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            } catch (RuntimeException notAccessible) {
                return null;
            }
        }
        return null;
    }
}
