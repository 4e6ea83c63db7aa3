/*
 * Stores per-user timestamps in a private SharedPreferences file and uses them to decide whether
 * the VIP invite may be checked. Callers pass a constant first and the uid second. Both save and
 * load build the key as second argument plus first, so the stored keys are the uid followed by the
 * constant.
 */
package com.ja.sdk.facade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.TimeUtil;

public class TimestampStore {

    @SuppressLint("StaticFieldLeak")
    public static volatile TimestampStore instance;

    public SharedPreferences prefs;

    public TimestampStore(Context context) {
        prefs = context.getSharedPreferences("ja_timestamp_prefs", Context.MODE_PRIVATE);
    }

    public static TimestampStore getInstance(Context context) {
        if (instance == null) {
            synchronized (TimestampStore.class) {
                if (instance == null) {
                    instance = new TimestampStore(context);
                }
            }
        }
        return instance;
    }


    public boolean hasRecentRecord(String userId, String keySuffix) {
        Long timestamp = loadTimestamp(userId, keySuffix);
        // A missing key yields null and counts as not recent; otherwise TimeUtil.isRecent judges
        // the age.
        return timestamp != null && TimeUtil.isRecent(timestamp);
    }

    public boolean hasRecentShowRecord(String userId, String keySuffix) {
        Long timestamp = loadTimestamp(userId, keySuffix);
        return timestamp != null && TimeUtil.isRecentShow(timestamp);
    }

    public boolean shouldShowVipInvite(String userId) {
        // True only when the uid has neither a recent do-not-show record nor a recent show record.
        return !hasRecentRecord("ja_vip_days_not_show_last_record_time", userId)
                && !hasRecentShowRecord("ja_vip_show_last_record_time", userId);
    }


    public void saveTimestamp(String userId, String suffix) {
        String key = suffix + userId;
        Logger2.log("saveCurrentTimestamp:key=" + key);
        long timestamp = System.currentTimeMillis();
        prefs.edit().putLong(key, timestamp).apply();
    }

    public Long loadTimestamp(String userId, String suffix) {
        String key = suffix + userId;
        // Checks contains first so that an absent key returns null instead of 0.
        return prefs.contains(key) ? prefs.getLong(key, 0L) : null;
    }
}
