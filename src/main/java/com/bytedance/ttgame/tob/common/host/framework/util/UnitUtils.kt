package com.bytedance.ttgame.tob.common.host.framework.util

import android.view.View

/**
 * Scales a view designed for a screen of `designWidthDp` dp to the current screen's width; 0 means
 * the view keeps its size.
 */
object UnitUtils {

    fun scaleIfNeed(view: View, designWidthDp: Int) {
        if (designWidthDp <= 0) {
            return
        }
        val metrics = view.resources.displayMetrics
        val scale = metrics.widthPixels / metrics.density / designWidthDp
        view.scaleX = scale
        view.scaleY = scale
    }
}
