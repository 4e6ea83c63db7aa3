/*
 * Returns a new WindowInsets.Builder seeded from the given current insets on each call.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

import android.view.WindowInsets;

public abstract class WindowInsetsBuilderFromInsetsCompat {

    public static WindowInsets.Builder createBuilder(WindowInsets current) {
        return new WindowInsets.Builder(current);
    }
}
