package com.bytedance.ttgame.tob.common.host.framework.alog;

import com.bytedance.common.utility.Logger;

/**
 * The SDK's log: every line goes to the common Logger, which hands it to the registered writer
 * (LogWriterImpl, once the game SDK has started) or else to logcat.
 */
public class ALogger {

    public static void d(String tag, String msg) {
        Logger.d(tag, String.valueOf(msg), null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Logger.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, String.valueOf(msg), null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Logger.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, String.valueOf(msg), null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logger.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, String.valueOf(msg), null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger.e(tag, String.valueOf(msg), tr);
    }
}
