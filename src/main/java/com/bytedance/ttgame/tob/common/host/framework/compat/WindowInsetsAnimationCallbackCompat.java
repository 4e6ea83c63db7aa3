/*
 * Casts an untyped object to WindowInsetsAnimation.Callback, so null passes through and other
 * types throw ClassCastException.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.view.WindowInsetsAnimation;

public abstract class WindowInsetsAnimationCallbackCompat {

    public static WindowInsetsAnimation.Callback toAnimationCallback(Object callback) {
        return (WindowInsetsAnimation.Callback) callback;
    }
}
