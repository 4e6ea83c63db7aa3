/*
 * A TextureView for video that sizes itself to the video's aspect ratio according to an object-fit
 * mode. setVideoSize and setObjectFit store their values and request a layout only when something
 * changed; onMeasure then shrinks the view ("contain") or enlarges it ("cover") to fit the
 * available size, or measures it as usual ("fill"). setSurfaceTextureListener is overridden to
 * store the caller's listener. An internal listener, registered once with the superclass, forwards
 * every surface callback to it.
 */
package com.bytedance.sdk.open.aweme.openprofile.videoview.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

public class VideoTextureView extends TextureView {
    private static final String TAG = "VideoTextureView";

    private int videoWidth, videoHeight;
    /**
     * "fill" and "cover" are matched exactly. Any other non-null string is measured the same way
     * as "contain".
     */
    private String objectFit = "contain";
    private TextureView.SurfaceTextureListener surfaceTextureListener;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initInternalListener() {
        // Because the public setter is overridden to store the listener without calling super,
        // this forwarder stays registered however many times the caller swaps listeners.
        super.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                if (surfaceTextureListener != null) surfaceTextureListener.onSurfaceTextureAvailable(surfaceTexture, i, i1);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // With no listener this returns false, which per the TextureView contract tells
                // the view not to release the SurfaceTexture itself.
                return surfaceTextureListener != null && surfaceTextureListener.onSurfaceTextureDestroyed(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                if (surfaceTextureListener != null) surfaceTextureListener.onSurfaceTextureSizeChanged(surfaceTexture, i, i1);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                if (surfaceTextureListener != null) surfaceTextureListener.onSurfaceTextureUpdated(surfaceTexture);
            }
        });
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInternalListener();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        Log.d(TAG, "setVideoSize actualViewWidth:" + videoWidth + "actualViewHeight:" + videoHeight);
        // Repeating the same size does nothing, which avoids a layout pass on every call.
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure, videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
        // "fill" lets the standard measurement stretch the video to the view's size.
        if (TextUtils.equals(objectFit, "fill")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int videoWidth = this.videoWidth, videoHeight = this.videoHeight;
        // Until both video dimensions are known, no aspect fitting is applied.
        if (videoWidth != 0 && videoHeight != 0) {
            // From here the two variables hold plain pixel sizes rather than packed specs.
            widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
            switch (objectFit) {
                case "cover":
                    // For "cover", the dimension that falls short is enlarged. For example, a
                    // 1080x1920 area with 1920x1080 video compares 0.5625 with 1.78 and takes the
                    // else branch: width becomes 1.78 * 1920 ≈ 3413.
                    if ((float) widthMeasureSpec / heightMeasureSpec > (float) videoWidth / videoHeight) {
                        heightMeasureSpec = (int) ((float) widthMeasureSpec * videoHeight / videoWidth);
                    } else {
                        widthMeasureSpec = (int) ((float) videoWidth / videoHeight * heightMeasureSpec);
                    }
                    break;
                case "contain":
                default:
                    // For "contain", the dimension that is too long is reduced. For the same
                    // 1080x1920 area and 1920x1080 video, the else branch sets height to 1080 *
                    // 1080 / 1920 = 607.
                    if ((float) widthMeasureSpec / heightMeasureSpec > (float) videoWidth / videoHeight) {
                        widthMeasureSpec = (int) ((float) videoWidth / videoHeight * heightMeasureSpec);
                    } else {
                        heightMeasureSpec = (int) ((float) widthMeasureSpec * videoHeight / videoWidth);
                    }
            }
        }
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setObjectFit(String objectFit) {
        Log.d(TAG, "setObjectFit, " + objectFit + " originObjectFit: " + this.objectFit);
        // A null mode is ignored and the current mode stays in effect.
        if (!TextUtils.equals(this.objectFit, objectFit) && objectFit != null) {
            this.objectFit = objectFit;
            requestLayout();
        }
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        // super is not called, so the internal forwarder stays the registered listener.
        this.surfaceTextureListener = listener;
    }
}
