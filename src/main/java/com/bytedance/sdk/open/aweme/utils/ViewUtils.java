package com.bytedance.sdk.open.aweme.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Window helpers of the open SDK.
 */
public class ViewUtils {
    /**
     * Lets the content draw under a status bar of the given alpha (0-255) and gives offsetView the
     * status bar's height, so what follows it starts below the bar.
     */
    public static void setStatusBarTranslucentForImageView(Activity activity, int alpha, View offsetView) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (offsetView != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ViewGroup.LayoutParams params = offsetView.getLayoutParams();
            if (id > 0 && params != null) {
                params.height = activity.getResources().getDimensionPixelSize(id);
                offsetView.setLayoutParams(params);
            }
        }
    }
}
