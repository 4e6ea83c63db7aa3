package com.bytedance.ttgame.tob.framework.dynamic_r;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the SDK's code needs no R class of its
 * own. Nothing hands it a context: it uses the running application.
 */
public class DynamicR {

    public static int getResId(String name, String type) {
        Context context = appContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The app's styleable array of that name (R.styleable), or the fallback when it has none. */
    public static int[] getStyleableArr(String name, int[] fallback) {
        Object value = styleable(name);
        return value instanceof int[] ? (int[]) value : fallback;
    }

    /** The app's styleable index of that name, such as "RoundedView_rounded_radius"; 0 when it has none. */
    public static int getStyleableIndex(String name) {
        Object value = styleable(name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object styleable(String name) {
        try {
            return Class.forName(appContext().getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @SuppressLint("PrivateApi")
    private static Context appContext() {
        return ActivityThread.currentApplication();
    }
}
