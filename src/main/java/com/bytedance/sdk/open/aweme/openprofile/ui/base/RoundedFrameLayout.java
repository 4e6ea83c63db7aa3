/*
 * Clips its children to a rounded rectangle through the view outline rather than by drawing. The
 * radius comes from the styled attribute read once in the constructor, or from setRadius. The
 * outline is rebuilt from the current size on every size change and on every radius change.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import jaldalix.android.support.annotation.Nullable;
import jaldalix.optional.aweme.AwemeStyleable;

// 创建一个能为子 View 提供圆角矩形 Outline 的 FrameLayout
public class RoundedFrameLayout extends FrameLayout {

    /**
     * Corner radius in pixels. A value of zero or below means no rounded outline is installed.
     */
    private int radius = 0;
    private Path clipPath;

    public RoundedFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, DynamicR.getStyleableArr("RoundedView", AwemeStyleable.RoundedView), defStyleAttr, 0);

        if (a.hasValue(DynamicR.getStyleableIndex("RoundedView_rounded_radius"))) {
            // getDimensionPixelOffset truncates the dimension to whole pixels, and the value is
            // only read when the attribute is actually present.
            radius = a.getDimensionPixelOffset(DynamicR.getStyleableIndex("RoundedView_rounded_radius"), 11);
        }
        a.recycle();
    }

    @TargetApi(21)
    private void updateOutline(int width, int height) {
        // A positive radius installs a fresh provider sized to width and height. Otherwise the
        // default BACKGROUND outline is restored, but only if the current provider is one of ours,
        // so a provider set elsewhere is left untouched.
        if (radius > 0) {
            setClipToOutline(true);
            setOutlineProvider(new RoundedOutlineProvider(radius, width, height));
        } else if (getOutlineProvider() instanceof RoundedOutlineProvider) {
            setClipToOutline(false);
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The outline depends on the view's size, so it must be rebuilt here, or the clip would
        // keep its old size.
        updateOutline(w, h);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // This uses the measured size, which is 0 x 0 before the first measure pass; onSizeChanged
        // later rebuilds the outline with the real size.
        updateOutline(getMeasuredWidth(), getMeasuredHeight());
    }

}
