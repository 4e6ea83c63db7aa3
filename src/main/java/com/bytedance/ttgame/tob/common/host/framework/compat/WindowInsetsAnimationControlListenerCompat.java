/*
 * Casts an untyped object to WindowInsetsAnimationControlListener, so null comes back as null and
 * other types throw ClassCastException.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.view.WindowInsetsAnimationControlListener;

public abstract class WindowInsetsAnimationControlListenerCompat {

    public static WindowInsetsAnimationControlListener toControlListener(Object listener) {
        return (WindowInsetsAnimationControlListener) listener;
    }
}
