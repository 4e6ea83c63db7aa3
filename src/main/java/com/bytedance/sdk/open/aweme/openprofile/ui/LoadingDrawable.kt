/*
 * Wraps another drawable and draws it rotated about the centre of its bounds, making a spinning
 * loading indicator. start() sets the animator to an endless linear 0 to 360 loop of one second
 * per turn, and each tick stores the angle and invalidates. draw() then applies the latest angle,
 * and stop() detaches the listeners and cancels.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import jaldalix.android.support.v7.graphics.drawable.DrawableWrapper

@SuppressLint("RestrictedApi")
open class LoadingDrawable(drawable: Drawable?) : DrawableWrapper(drawable), Animatable {
    private var rotateAngle = 0f
    private val animator = ValueAnimator.ofInt(0, 360)
    private var running = false

    var scale = 0f
    val matrix = Matrix()

    override fun draw(canvas: Canvas) {
        val drawable: Drawable? = wrappedDrawable

        drawable?.let {
            canvas.save()

            // The pivot is the bounds centre, e.g. bounds (0,0,40,40) rotate about (20,20).
            canvas.rotate(
                rotateAngle, (bounds.left + bounds.right) / 2.0f,
                (bounds.top + bounds.bottom) / 2.0f
            )
            drawable.draw(canvas)

            canvas.restore()
        }
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)

        bounds?.let {
            // Scale fits the intrinsic size to the shorter side: 48x64 bounds on a 24x24 drawable
            // give 48/24 = 2.
            scale = if (bounds.width() < bounds.height()) {
                bounds.width() / wrappedDrawable.intrinsicWidth.toFloat()
            } else {
                bounds.height() / wrappedDrawable.intrinsicHeight.toFloat()
            }
        }
    }

    override fun start() {
        animator.interpolator = LinearInterpolator()
        animator.duration = 1000
        animator.repeatMode = ValueAnimator.RESTART
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            rotateAngle = (animation.animatedValue as Int).toFloat()
            invalidateSelf()
        }
        animator.start()
        running = true
    }

    override fun stop() {
        running = false
        // Listeners are removed so that a later start(), which adds a new one, does not stack
        // duplicate update callbacks.
        animator.removeAllUpdateListeners()
        animator.cancel()
    }
}
