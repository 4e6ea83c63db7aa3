/*
 * Finds the current process name by trying four sources in turn and caching the first non-null
 * answer in a static volatile field. The order is the Application API, the hidden ActivityThread
 * method via reflection, the activity manager's running-process list matched by pid, and finally
 * the process's cmdline file under /proc. Each source catches every Throwable, logs a warning and
 * returns null, so the next source is tried.
 */
package com.bytedance.ttgame.tob.gradle.compliance;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
public class ProcessUtils {
    private static volatile String sCurrentProcessName;

    /**
     * @param context context
     * @return 获取当前进程名字
     */
    public static String getCurProcessName(Context context) {
        // An empty cached name counts as missing, so a source that returned "" is asked again on
        // the next call; two threads can both run the chain, and the last write wins.
        if (!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }
        sCurrentProcessName = getFromApplication();
        if (sCurrentProcessName == null) {
            sCurrentProcessName = getFromActivityThread();
        }
        if (sCurrentProcessName == null) {
            sCurrentProcessName = getFromAMS(context);
        }
        if (sCurrentProcessName == null) {
            sCurrentProcessName = getFromProc();
        }
        return sCurrentProcessName;
    }

    private static String getFromAMS(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null process list throws inside the try and is logged like any other failure.
            for (ActivityManager.RunningAppProcessInfo item : am.getRunningAppProcesses()) {
                if (item.pid == pid) {
                    // Writes the cache here as well as returning the name, and getCurProcessName
                    // then stores the same value again.
                    sCurrentProcessName = item.processName;
                    return item.processName;
                }
            }
        } catch (Throwable e) {
            Log.w("ProcessUtils", "Failed to get current process name from AMS", e);
        }
        return null;
    }

    private static String getFromActivityThread() {
        try {
            Class<?> clazz = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application.class.getClassLoader());
            // The method is hidden, hence getDeclaredMethod and setAccessible before invoking it
            // with a null receiver as a static call.
            Method method = clazz.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            return (String) method.invoke(null);
        } catch (Throwable e) {
            Log.w("ProcessUtils", "Failed to get current process name from ActivityThread", e);
        }
        return null;
    }

    private static String getFromApplication() {
        // Application.getProcessName is a static method that exists only from API level 28, so
        // older devices skip to the next source.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Method method = Application.class.getMethod("getProcessName");
                return (String) method.invoke(null);
            } catch (Throwable e) {
                Log.w("ProcessUtils", "Failed to get current process name from Application", e);
            }
        }
        return null;
    }

    private static String getFromProc() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + android.os.Process.myPid() + "/" + "cmdline"), "iso-8859-1"))) {
            int c;
            StringBuilder processName = new StringBuilder();
            // Stops at the first NUL byte (0) or at end of stream (-1); cmdline separates
            // arguments with NULs, so "com.app:push\0arg" yields "com.app:push", and an empty file
            // yields "".
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable e) {
            Log.w("ProcessUtils", "Failed to get current process name from proc", e);
        }
        return null;
    }
}
