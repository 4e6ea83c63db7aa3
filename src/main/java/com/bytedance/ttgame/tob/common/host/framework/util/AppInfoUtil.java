package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;

import jaldalix.common.host.ApkChannelUtils;

public class AppInfoUtil {
    /**
     * A package built for local testing carries the APK channel "local_test".
     */
    public static boolean isLocalTest(Context context) {
        return "local_test".equals(ApkChannelUtils.getApkChannel());
    }

    /** The app's label as the launcher shows it. */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
