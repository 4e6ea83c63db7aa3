// Stand-in for the Douyin SDK platform's logger (com.bytedance.android.dy.sdk.api.log): writes to logcat.
package com.bytedance.android.dy.sdk.api.log;

import android.util.Log;

public class DYLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void errorStack(String tag, Throwable throwable, String msg) {
        Log.e(tag, msg, throwable);
    }
}
