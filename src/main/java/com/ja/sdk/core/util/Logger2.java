package com.ja.sdk.core.util;

import android.util.Log;

/**
 * SDK 日志。enabled 为 false 时只输出 logError；tag 可由调用方切换。
 */
public class Logger2 {
    public static boolean enabled = true;
    /** 第三方 SDK（如一键登录）的调试模式开关。 */
    public static boolean debugEnabled = false;
    public static String currentTag = "JASDK";

    public static void tag(String tag) {
        currentTag = tag;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(currentTag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(currentTag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(currentTag, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        Log.e(currentTag, String.valueOf(msg));
    }
}
