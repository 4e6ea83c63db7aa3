package com.bytedance.sdk.open.aweme.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a second tap on the same view within half a second apart from a real click.
 */
public class NoDoubleClickUtils {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;
    private static int lastViewId;

    public static synchronized boolean isDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? 0 : System.identityHashCode(view);
        boolean twice = id == lastViewId && now - lastClickTime < INTERVAL_MS;
        lastClickTime = now;
        lastViewId = id;
        return twice;
    }
}
