/*
 * Finds the current process's name by trying up to four sources in turn and caching the first
 * non-empty result in a static field. The sources are Application.getProcessName, a reflective
 * ActivityThread call, the ActivityManager process list and /proc. Each source's failures are
 * swallowed so the next one can be tried. The main-process and hunter-process checks use a
 * separate ProcessUtils class's getCurProcessName, not this cache, and compare its result with the
 * package name.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";
    /**
     * Filled by getProcessName. If every source fails, it may hold null or an empty string, so the
     * next call tries all sources again.
     */
    private static String sCurProcessName;

    /**
     * Matches this pid against the running app processes. Any Throwable, including a null list
     * breaking the loop, gives null.
     */
    private static String getCurProcessNameByAM(Context context) {
        try {
            int pid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    private static String getCurProcessNameByReflect () {
        try {
            // currentProcessName is a static hidden framework method, which is why invoke gets a
            // null receiver.
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method currentProcessName = activityThread.getDeclaredMethod("currentProcessName");
            currentProcessName.setAccessible(true);
            return (String) currentProcessName.invoke(null);
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    /**
     * cmdline holds NUL-separated arguments, and reading stops at the first 0 byte or end of file,
     * so only the first argument is kept. For example, "com.example.app:push\0" gives
     * "com.example.app:push". ISO-8859-1 maps each byte to exactly one char.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getCurProcessNameFromProc () {
        try {
            String name = "/proc/" + Process.myPid() + "/cmdline";
            try (BufferedReader reader =
                         new BufferedReader(
                                 new InputStreamReader(new FileInputStream(name), "iso-8859-1"))) {
                int b;
                StringBuilder processName = new StringBuilder();
                while ((b = reader.read()) > 0) {
                    processName.append((char) b);
                }
                return processName.toString();
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    /**
     * Returns the cached name when one is set. Otherwise it tries the sources in a fixed order and
     * caches the first non-empty answer.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(sCurProcessName)) {
            return sCurProcessName;
        }
        try {
            // Application.getProcessName exists only from API 28 (P).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    sCurProcessName = processName;
                    Log.d(TAG, "from Application.getProcessName: " + sCurProcessName);
                    return sCurProcessName;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        try {
            String name = getCurProcessNameByReflect();
            if (!TextUtils.isEmpty(name)) {
                sCurProcessName = name;
                Log.d(TAG, "from ActivityThread.currentProcessName: " + sCurProcessName);
                return sCurProcessName;
            }
        } catch (Throwable e) {
            // ignore
        }
        String name = getCurProcessNameByAM(context);
        if (!TextUtils.isEmpty(name)) {
            sCurProcessName = name;
            Log.d(TAG, "from activityManager.getRunningAppProcesses: " + sCurProcessName);
            return sCurProcessName;
        }
        // The last fallback is stored even when it is null or empty, which leaves the cache
        // unresolved.
        sCurProcessName = getCurProcessNameFromProc();
        Log.d(TAG, "from proc: " + sCurProcessName);
        return sCurProcessName;
    }

    public static boolean isInMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = com.bytedance.ttgame.tob.gradle.compliance.ProcessUtils.getCurProcessName(
                context);
        // Only a process whose name equals the package name counts as main. A null name gives
        // false.
        return name != null && name.equals(context.getPackageName());
    }

    /**
     * 判断是否处于独立的 hunter 进程
     */
    public static boolean isInThanosHunterProcess(Context context) {
        // Expects the process name to be the package name plus ":hunter", for example
        // "com.example.app:hunter".
        if (context == null) {
            return false;
        }
        String name = com.bytedance.ttgame.tob.gradle.compliance.ProcessUtils.getCurProcessName(
                context);
        return name.equals(context.getPackageName() + ":hunter");
    }

    public static void killCurrentProcess() {
        // Sends a kill signal to this process's own pid.
        Process.killProcess(Process.myPid());
    }
}
