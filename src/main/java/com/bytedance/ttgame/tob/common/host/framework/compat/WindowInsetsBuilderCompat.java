/*
 * Returns a new, empty WindowInsets.Builder from its no-argument constructor on every call.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.view.WindowInsets;

public abstract class WindowInsetsBuilderCompat {

    public static WindowInsets.Builder createBuilder() {
        return new WindowInsets.Builder();
    }
}
