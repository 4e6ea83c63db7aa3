/*
 * Writes the given display cutout mode straight into a WindowManager.LayoutParams without checking
 * it.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.view.WindowManager;

public abstract class WindowCutoutUtils {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
