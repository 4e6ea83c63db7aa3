/*
 * Creates a WindowInsetsAnimation from a type mask, an interpolator and a duration in
 * milliseconds, forwarding all three unchanged to the platform constructor.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationCompat {

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
