package com.bytedance.sdk.open.aweme.openprofile.videoview.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The player's picture: a VideoTextureView under a black cover that hides a stale frame until the
 * new video renders. Reports its surface to the controller.
 */
public class VideoContainerView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final VideoTextureView textureView;
    private final View blackCover;
    private VideoViewCallback callback;
    private Surface surface;

    public VideoContainerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        textureView = new VideoTextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        blackCover = new View(context);
        blackCover.setBackgroundColor(Color.BLACK);
        blackCover.setVisibility(GONE);
        addView(blackCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
        // A controller that arrives after the surface still gets it.
        if (callback != null && surface != null) {
            callback.onSurfaceAvailable(surface);
        }
    }

    public void setSurfaceViewVisible(int visibility) {
        textureView.setVisibility(visibility);
    }

    public void setObjectFit(String objectFit) {
        textureView.setObjectFit(objectFit);
    }

    public void setVideoSize(int width, int height) {
        textureView.setVideoSize(width, height);
    }

    public void setBlackForegroundOverlayVisibility(boolean visible) {
        blackCover.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setForegroundVisible(boolean visible) {
        setBlackForegroundOverlayVisibility(visible);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (callback != null) {
            callback.onSurfaceAvailable(surface);
            callback.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Surface old = surface;
        surface = null;
        if (callback != null) {
            callback.onSurfaceDestroyed(old);
        }
        if (old != null) {
            old.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public interface VideoViewCallback {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

        void onSurfaceDestroyed(Surface surface);
    }
}
