package com.ja.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.facade.SdkPrefs;

/**
 * 持久化的标识与开关（日志中称 PreferenceUtil），都存于 {@link SdkPrefs} 的偏好文件：
 * 设备标识、隐私同意、激活、悬浮球屏蔽、权限申请与摇一摇提示的状态。
 */
public class AdActivationHelper {

    private static SharedPreferences prefs(Context context) {
        return SdkPrefs.prefs(context);
    }

    private static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // ---- 设备标识 ----

    public static String readImei(Context context) {
        return prefs(context).getString("imei", "");
    }

    public static String readOaid(Context context) {
        return prefs(context).getString("oaid", "");
    }

    public static String readAndroidId(Context context) {
        return prefs(context).getString("androidId", "");
    }

    /** 首次拿到 androidId 时保存，下次启动由 readAndroidId 读回。 */
    public static void activate(Activity activity, String androidId) {
        prefs(activity).edit().putString("androidId", androidId).apply();
        SdkFacade.getInstance().sendActivation(activity);
    }

    /** 保存获取到的 oaid，下次启动由 readOaid 读回。 */
    public static void reportOaid(Activity activity, String oaid) {
        prefs(activity).edit().putString("oaid", oaid).apply();
    }

    // ---- 隐私与激活 ----

    public static boolean isPrivacyAccepted(Activity activity) {
        return getBoolean(activity, "privacy_accepted");
    }

    /** 个人信息引导页同意后记住，之后的启动跳过引导页。 */
    public static void setPrivacyAccepted(Context context, boolean accepted) {
        putBoolean(context, "privacy_accepted", accepted);
    }

    public static boolean isActivated(Context context) {
        return getBoolean(context, "activated");
    }

    public static void setActivated(Context context, boolean activated) {
        putBoolean(context, "activated", activated);
    }

    // ---- 悬浮球屏蔽 ----

    public static boolean isAdShowing(Activity activity) {
        return getBoolean(activity, "ad_showing");
    }

    public static void updateAdState(Activity activity, boolean showing) {
        putBoolean(activity, "ad_showing", showing);
    }

    // ---- 权限申请 ----

    public static void setPermissionPending(Context context, boolean pending) {
        putBoolean(context, "permission_pending", pending);
    }

    /** 记录设备权限已申请过。 */
    public static void onDevicePermissionResult(Context context) {
        putBoolean(context, "device_permission_requested", true);
    }

    /** 记录存储权限已申请过。 */
    public static void onStoragePermissionResult(Context context) {
        putBoolean(context, "storage_permission_requested", true);
    }

    // ---- 摇一摇提示 ----

    public static void setShakeTipShown(Context context, boolean shown) {
        putBoolean(context, "shake_tip_shown", shown);
    }

    public static void setShakeTipNoRemind(Context context, boolean noRemind) {
        putBoolean(context, "shake_tip_no_remind", noRemind);
    }

    public static boolean isShakeTipNoRemind(Context context) {
        return getBoolean(context, "shake_tip_no_remind");
    }
}
