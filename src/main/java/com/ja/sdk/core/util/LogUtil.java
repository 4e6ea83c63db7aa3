package com.ja.sdk.core.util;

import android.util.Log;

/**
 * 调试输出：showIfD 仅在日志开启时输出，logError 总是输出异常。
 */
public class LogUtil {

    public static void showIfD(String msg) {
        if (Logger2.enabled) {
            Log.d(Logger2.currentTag, String.valueOf(msg));
        }
    }

    public static void logError(Exception e) {
        Log.e(Logger2.currentTag, String.valueOf(e), e);
    }
}
