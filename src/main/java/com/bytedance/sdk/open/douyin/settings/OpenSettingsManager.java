package com.bytedance.sdk.open.douyin.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.google.gson.Gson;

/**
 * The open SDK's settings: JSON values by key, kept in the app's "open_sdk_settings" preferences.
 */
public class OpenSettingsManager {
    private static final OpenSettingsManager INSTANCE = new OpenSettingsManager();
    private final Gson gson = new Gson();

    public static OpenSettingsManager inst() {
        return INSTANCE;
    }

    /**
     * The setting read as the given type; null when it is absent, unreadable or the SDK has no
     * context yet.
     */
    public <T> T getValueSafely(String key, Class<T> type) {
        try {
            Context context = DouYinSdkContext.inst().getContext();
            if (context == null) {
                return null;
            }
            SharedPreferences preferences = context.getSharedPreferences("open_sdk_settings", Context.MODE_PRIVATE);
            String json = preferences.getString(key, null);
            return json == null ? null : gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
