package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;

/**
 * Switches of the SDK's debug tools (test environments, mocked device, forced channel). The
 * debug tools are not part of this app, so every switch is off.
 */
public class DebugUtils {
    public static boolean isMockDeviceInfo(Context context) {
        return false;
    }

    public static String getChannel(Context context) {
        return "";
    }

    public static boolean isBoeOpen(Context context) {
        return false;
    }

    public static boolean isPpeOpen(Context context) {
        return false;
    }

    public static String getBoeHeader(Context context) {
        return "";
    }

    public static String getPpeHeader(Context context) {
        return "";
    }
}
