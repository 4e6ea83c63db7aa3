/*
 * Draws a looping two-circle loading animation inside a square of side pixels. One circle travels
 * across while it grows and shrinks, and a mirrored circle shrinks. The second is drawn with XOR
 * so their overlap is cut out, and the two colors swap on every other cycle. Attaching the view
 * starts the animation and sets up size and paint. Each onDraw derives progress from elapsed time
 * and schedules the next frame. Detaching clears the state so that drawing stops.
 */
package com.bytedance.ttgame.tob.common.host.framework.widget.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.android.support.annotation.ColorRes
import jaldalix.android.support.annotation.DimenRes
import kotlin.math.min

/**
 * 动态Loading专用View。
 */
class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * One cycle lasts DURATION ms, and frames are requested every DELAY ms. A frame gap longer
         * than MAX_DELAY (34 ms) is treated as a pause.
         */
        private const val DURATION = 800f
        private const val DELAY = 17L
        private const val MAX_DELAY = DELAY * 2

        /**
         * The easing curve is applied REAL_PROCESS_COUNT times, which sharpens the ease-in-out.
         */
        private const val REAL_PROCESS_COUNT = 2
        private const val BASE_P = 0.32f // 显示效果，基于内圆半径
        private const val BASE_HORIZON = 0.15f // 动画基本活动区间是[b, 1~b]

        /**
         * The moving circle peaks at 1.25×baseR at mid-cycle, and the mirrored one shrinks to
         * 0.625×baseR.
         */
        private const val MAX_SCALE = 0.25f
        private const val MIN_SCALE = 0.375f
    }

    private var paint : Paint? = null
    private val mode = PorterDuffXfermode(PorterDuff.Mode.XOR)

    private var isAnimating = false //是否还在动画状态
    private var autoProgress = false
    private var dataReady = false
    private var progress = 0f

    // Animation param below.
    private var distance = 0f
    private var sideCenter = 0f
    private var colorLeft = 0
    private var colorRight = 0

    private var baseR = 0f
    private var baseX = 0f
    private var cycleBias = 0

    /**
     * -1 means no frame has been timed yet. checkData resets it, so a restart begins again at
     * progress 0.
     */
    private var animateStartTime : Long = -1
    private var animateDrawLastTime : Long = -1
    /**
     * side stays -1 until setProgressBarInfo receives a positive size.
     */
    private var side = -1

    init {
        init(context)
    }

    private fun init(context: Context) {
        // If a color lookup throws, the color is 0, which is fully transparent.
        colorLeft =
            getColor(
                context,
                DynamicR.getResId(
                    "osdk_framework_color_loading_dialog_color_left",
                    "color"
                )
            )
        colorRight =
            getColor(
                context,
                DynamicR.getResId(
                    "osdk_framework_color_loading_dialog_color_right",
                    "color"
                )
            )
    }

    private fun checkData() {
        animateStartTime = -1
        // The default side comes from a dimension resource only when no size is set yet. If the
        // lookup fails it returns 0, which setProgressBarInfo ignores.
        if (side <= 0) {
            setProgressBarInfo(
                getPixelSize(
                    context,
                    DynamicR.getResId(
                        "osdk_framework_dimen_loading_dialog_side",
                        "dimen"
                    )
                )
            )
        }
        val min = min(measuredHeight, measuredWidth)
        // side shrinks to the measured size only when that size is positive and smaller. Before
        // layout the measured size is 0, so the resource size is kept.
        if (min in 1 until side) {
            setProgressBarInfo(min)
        }
        if (paint == null) {
            paint = createPaint()
        }
        dataReady = true
    }

    private fun startAnimate() {
        checkData()
        isAnimating = true
        autoProgress = true
        postInvalidate()
    }

    private fun stopAnimate() {
        dataReady = false
        isAnimating = false
        autoProgress = false
        progress = 0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!dataReady || (!isAnimating && autoProgress)) {
            return
        }
        if (!dataReady) {
            return
        }

        var cycleBias = 0
        if (autoProgress) {
            // nanoTime is monotonic, so wall-clock changes do not disturb the animation. It is
            // converted to ms here.
            val nowMillis = System.nanoTime() / 1000 / 1000
            if (animateStartTime < 0) {
                animateStartTime = nowMillis
                animateDrawLastTime = nowMillis
            }
            // After a long gap, the start time moves forward so the animation resumes rather than
            // jumps. For a 500 ms gap, start shifts by 466 ms, so progress advances only 34 ms.
            if (nowMillis - animateDrawLastTime > MAX_DELAY) {
                animateStartTime += nowMillis - animateDrawLastTime - MAX_DELAY
            }
            animateDrawLastTime = nowMillis
            // For an elapsed time of 1200 ms, value is 1.5. Its whole part 1 is odd, so the colors
            // swap, and progress becomes 0.5.
            val value = (nowMillis - animateStartTime) / DURATION
            progress = value
            if ((value.toInt() + this.cycleBias) and 1 == 1) {
                cycleBias = 1
            }
            progress -= value.toInt()
        }


        val realProcess = getRealProgress(progress)
        val layerSize = side
        // The XOR cut happens inside a separate side×side layer, so only the circles are affected
        // and the background is left intact.
        val sn = canvas.saveLayer(0f, 0f, layerSize.toFloat(), layerSize.toFloat(), paint, Canvas.ALL_SAVE_FLAG)

        // For side 100: sideCenter is 50, baseR is 16, baseX is 31 and distance is 38, so cx runs
        // from 31 to 69.
        val cx = baseX + distance * realProcess

        // This factor forms a triangle over one cycle, rising 0→1→0 with its peak at realProcess
        // 0.5.
        val scaleOnceCircle = if (realProcess < 0.5) {
            realProcess * 2f
        } else {
            2f - realProcess * 2f
        }

        val cr = baseR + baseR * (scaleOnceCircle * MAX_SCALE).toFloat()

        paint?.color = if (cycleBias != 0) colorRight else colorLeft
        canvas.drawCircle(cx, sideCenter, cr, paint!!)


        // hx mirrors cx about the center, so the circles cross at mid-cycle.
        val hx = side - cx
        val hr = baseR - baseR * (scaleOnceCircle * MIN_SCALE).toFloat()

        paint?.color = if (cycleBias != 0) colorLeft else colorRight
        paint?.xfermode = mode
        canvas.drawCircle(hx, sideCenter, hr, paint!!)
        paint?.xfermode = null

        canvas.restoreToCount(sn)

        // The next frame is requested only after a draw, so no frames are requested once drawing
        // stops after detach.
        postInvalidateDelayed(DELAY)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec sizes are used, and these can be 0 for UNSPECIFIED. In that case the size is
        // ignored.
        val size = min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        if (size in 1 until side) {
            setProgressBarInfo(size)
        }
    }

    private fun setProgressBarInfo(s : Int) {
        if (s > 0) {
            // All geometry derives from s, as in the side-100 example above.
            side = s
            sideCenter = s / 2f
            baseR = sideCenter * BASE_P
            baseX = baseR + s * BASE_HORIZON
            distance = (s - baseX * 2)
        }
    }

    private fun getColor(context: Context, @ColorRes id: Int): Int {
        return try {
            context.getColor(id)
        } catch (th: Throwable) {
            0
        }
    }

    private fun getPixelSize(context: Context, @DimenRes id: Int): Int {
        return try {
            context.resources.getDimensionPixelSize(id)
        } catch (th : Throwable) {
            0
        }
    }

    private fun getRealProgress(t: Float): Float {
        var output = t
        repeat(REAL_PROCESS_COUNT) {
            output = getOnceProgress(output)
        }
        return output
    }

    private fun getOnceProgress(t: Float): Float {
        // This is a quadratic ease-in-out that fixes 0, 0.5 and 1. For example, 0.25 maps to 0.125
        // and 0.75 maps to 0.875.
        return if (t < 0.5) {
            2 * t * t
        } else {
            -2 * t * (t - 2) - 1
        }
    }

    private fun createPaint() : Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL
        return paint
    }
}
