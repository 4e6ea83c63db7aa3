package com.ja.sdk.core.util;

import java.util.Calendar;

/**
 * VIP 弹窗的时间判断：isRecent 为 7 天之内，isRecentShow 为同一天之内。
 */
public class TimeUtil {
    private static final long DAYS_NOT_SHOW = 7L * 24 * 60 * 60 * 1000;

    public static boolean isRecent(long timestamp) {
        long now = System.currentTimeMillis();
        return now >= timestamp && now - timestamp < DAYS_NOT_SHOW;
    }

    public static boolean isRecentShow(long timestamp) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
