/*
 * Rounded container that watches the touch stream before its children get it and reports drag
 * positions to a listener, but consumes no event itself. A DOWN records the touch point on screen
 * and inside the view. Each MOVE past the touch slop turns these into a new top-left position for
 * the listener. Once a second finger lifts, moves are ignored until the gesture ends.
 */
package com.bytedance.sdk.open.aweme.openprofile

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.bytedance.sdk.open.aweme.openprofile.ui.base.RoundedFrameLayout
import com.bytedance.sdk.open.aweme.utils.LogUtils

class FloatVideoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RoundedFrameLayout(context, attrs) {
    private var multiTouch = false

    private var downRawX = 0F
    private var downRawY = 0F
    private var downX = 0F
    private var downY = 0F

    /**
     * While this animator runs, DOWN keeps the previous down points and MOVE reports nothing.
     */
    private var animator: ValueAnimator? = null
    /**
     * Reset on each DOWN and latched true by the first MOVE beyond the slop.
     */
    private var moved = false
    var moveListener: MoveListener? = null

    interface MoveListener {
        fun onMove(xPos: Int, yPos: Int)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                animator?.let {
                    if (it.isRunning) {
                        return super.dispatchTouchEvent(ev)
                    }
                }
                downRawX = ev.rawX
                downRawY = ev.rawY
                downX = ev.x
                downY = ev.y

                moved = false
            }

            MotionEvent.ACTION_UP -> {
                multiTouch = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Distance is measured per axis in screen pixels from the DOWN point, so a drag of
                // 5 px on x and 30 px on y counts when the slop is below 30.
                val isRealMove = Math.abs(ev.rawX - downRawX) > ViewConfiguration.get(context).scaledTouchSlop ||
                        Math.abs(ev.rawY - downRawY) > ViewConfiguration.get(context).scaledTouchSlop
                if (isRealMove && animator?.isRunning != true && !multiTouch) {
                    // Screen position minus the in-view offset at DOWN gives where the view's
                    // corner must sit to stay under the finger: down at x=30 inside the view,
                    // finger now at rawX 500, so onMove gets 470.
                    val dx = ev.rawX - downX
                    val dy = ev.rawY - downY
                    LogUtils.d("FloatVideoLayout", "rawX:${ev.rawX} rawY:${ev.rawY} downX:$downX downY:$downY")
                    LogUtils.d("FloatVideoLayout", "ACTION_MOVE x: $dx  y: $dy ")
                    moveListener?.onMove(dx.toInt(), dy.toInt())
                }
                if (moved || isRealMove) {
                    moved = true
                }
            }
            MotionEvent.ACTION_CANCEL ->{
                multiTouch = false
            }

            // ACTION_POINTER_UP
            6 -> {
                // Stays true until UP or CANCEL, so after one of two fingers lifts, the remaining
                // finger no longer drags.
                multiTouch = true
                return super.dispatchTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
