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

    @SuppressLint("PrivateApi")
    private static Context appContext() {
        return ActivityThread.currentApplication();
    }
}
