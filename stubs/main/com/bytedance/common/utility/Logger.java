// Stand-in for the ByteDance common utility logger (com.bytedance.common.utility.Logger): a level and
// one registered writer; without a writer, lines go to logcat.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    private static volatile ILogWritter writer;
    private static volatile int level = Log.VERBOSE;

    public abstract static class ILogWritter {
        public abstract void logD(String tag, String msg);

        public abstract void logE(String tag, String msg);

        public abstract void logI(String tag, String msg);

        public abstract void logK(String tag, String msg);

        public abstract void logV(String tag, String msg);

        public abstract void logW(String tag, String msg);

        public abstract void logD(String tag, String msg, Throwable tr);

        public abstract void logE(String tag, String msg, Throwable tr);

        public abstract void logI(String tag, String msg, Throwable tr);

        public abstract void logV(String tag, String msg, Throwable tr);

        public abstract void logW(String tag, String msg, Throwable tr);
    }

    public static void registerLogHandler(ILogWritter handler) {
        writer = handler;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (level > Log.DEBUG) {
            return;
        }
        if (writer != null) {
            writer.logD(tag, msg, tr);
        } else {
            Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (level > Log.INFO) {
            return;
        }
        if (writer != null) {
            writer.logI(tag, msg, tr);
        } else {
            Log.i(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (level > Log.WARN) {
            return;
        }
        if (writer != null) {
            writer.logW(tag, msg, tr);
        } else {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (writer != null) {
            writer.logE(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }
}
