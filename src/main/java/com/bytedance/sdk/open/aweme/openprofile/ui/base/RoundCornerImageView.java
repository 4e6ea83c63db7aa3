package com.bytedance.sdk.open.aweme.openprofile.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with each corner rounded by its own radius (pixels).
 */
public class RoundCornerImageView extends ImageView {
    private final Path clip = new Path();
    private final float[] radii = new float[8];

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftTopRadius(int radius) {
        setCorner(0, radius);
    }

    public void setRightTopRadius(int radius) {
        setCorner(1, radius);
    }

    public void setRightBottomRadius(int radius) {
        setCorner(2, radius);
    }

    public void setLeftBottomRadius(int radius) {
        setCorner(3, radius);
    }

    private void setCorner(int corner, int radius) {
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
