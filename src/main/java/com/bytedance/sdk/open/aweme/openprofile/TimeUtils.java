package com.bytedance.sdk.open.aweme.openprofile;

import java.util.Locale;

/**
 * Play-position arithmetic of the player's bars.
 */
public class TimeUtils {
    /** position as a percentage (0-100) of duration; 0 when there is no duration. */
    public static int toProgress(int position, int duration) {
        if (duration <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(100, (int) (position * 100L / duration)));
    }

    public static int calculateProgress(int position, int duration) {
        return toProgress(position, duration);
    }

    /** Milliseconds through "%02d:%02d" (minutes, seconds) or "%d:%02d:%02d" (hours too). */
    public static String formatTime(int millis, String format) {
        int seconds = Math.max(0, millis) / 1000;
        if (format.split("%").length > 3) {
            return String.format(Locale.US, format, seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, format, seconds / 60, seconds % 60);
    }
}
