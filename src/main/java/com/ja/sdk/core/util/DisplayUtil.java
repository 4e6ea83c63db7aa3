package com.ja.sdk.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to pixel conversions.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fits a pixel size to the screen: a size larger than the screen's shorter side is cut down to
     * that side.
     */
    public static int adaptPixels(Context context, int px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(px, Math.min(metrics.widthPixels, metrics.heightPixels));
    }
}
