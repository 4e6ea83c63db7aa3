package com.ja.sdk.facade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ja.sdk.core.config.Constants;

/**
 * SDK 偏好存储。每个 setter 同时写入 {@link Constants} 与 SharedPreferences，
 * 所以调用之后立即读 Constants 就能拿到新值。
 */
public class SdkPrefs {
    /** SharedPreferences 文件名。 */
    public static String prefsName = "ja_share_date";
    /** 渠道号所在的 application meta-data 名称。 */
    public static String channelKey = "jachannel";
    public static String appIdKey = "JA_APPID";
    public static String appKeyKey = "JA_AID";
    public static String lockKey = "JA_LOCK";

    public static Context context;
    public static Activity activity;

    public static void initKeys(String prefsName, String channelKey, String appIdKey,
                                String appKeyKey, String lockKey) {
        SdkPrefs.prefsName = prefsName;
        SdkPrefs.channelKey = channelKey;
        SdkPrefs.appIdKey = appIdKey;
        SdkPrefs.appKeyKey = appKeyKey;
        SdkPrefs.lockKey = lockKey;
    }

    /**
     * 保存 Application，并读取渠道号（meta-data channelKey）与应用版本号。
     */
    public static void initContext(Application app) {
        context = app;
        try {
            PackageManager pm = app.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(channelKey) != null) {
                Constants.channelId = String.valueOf(meta.get(channelKey));
            }
            PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
            Constants.requestVersion = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initActivity(Activity activity) {
        SdkPrefs.activity = activity;
    }

    public static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void setAppId(String appId) {
        Constants.appId = appId;
        put(appIdKey, appId);
    }

    /** appKey 即游戏 id，同时作为 gameId 与 aid。 */
    public static void setAppKey(String appKey) {
        Constants.appKey = appKey;
        Constants.gameId = appKey;
        Constants.aid = appKey;
        put(appKeyKey, appKey);
    }

    public static void setImei(String imei) {
        Constants.imei = imei;
        put("imei", imei);
    }

    public static void setOaid(String oaid) {
        Constants.oaid = oaid;
        put("oaid", oaid);
    }

    public static void setAndroidId(String androidId) {
        Constants.androidId = androidId;
        put("androidId", androidId);
    }

    private static void put(String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }
}
