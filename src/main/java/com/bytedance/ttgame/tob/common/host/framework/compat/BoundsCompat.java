/*
 * Wraps the WindowInsetsAnimation.Bounds constructor, passing the lower and upper insets through
 * unchanged and in order.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public abstract class BoundsCompat {

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }
}
