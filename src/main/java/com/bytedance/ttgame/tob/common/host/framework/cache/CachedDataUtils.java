package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import java.util.Map;

/**
 * Small persistent key-value store: a default repository and named ones, each a
 * SharedPreferences file of the app.
 */
public class CachedDataUtils {
    private static final String DEFAULT_REPO = "osdk_cached_data";

    private static SharedPreferences repo(String name) {
        return CommonCoreData.getInstance().getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return repo(DEFAULT_REPO).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        putString(DEFAULT_REPO, key, value);
    }

    public static void putString(String repo, String key, String value) {
        repo(repo).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return repo(DEFAULT_REPO).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        putInt(DEFAULT_REPO, key, value);
    }

    public static void putInt(String repo, String key, int value) {
        repo(repo).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return repo(DEFAULT_REPO).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        repo(DEFAULT_REPO).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return repo(DEFAULT_REPO).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        repo(DEFAULT_REPO).edit().putBoolean(key, value).apply();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getAll(String repo) {
        return (Map<String, Object>) repo(repo).getAll();
    }

    public static void clear(String repo) {
        repo(repo).edit().clear().apply();
    }
}
