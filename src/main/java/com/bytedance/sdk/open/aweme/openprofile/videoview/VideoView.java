package com.bytedance.sdk.open.aweme.openprofile.videoview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.sdk.open.aweme.openprofile.PlaybackConfig;
import com.bytedance.sdk.open.aweme.openprofile.VideoEvent2;
import com.bytedance.sdk.open.aweme.openprofile.VideoLoadingPlugin;
import com.bytedance.sdk.open.aweme.openprofile.VideoPlayerView;
import com.bytedance.sdk.open.aweme.openprofile.VideoToolbarPlugin;

/**
 * The full-screen page's player view: a player of its own, or the float window's taken over.
 */
public class VideoView extends FrameLayout {
    private VideoPlayerView controller;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView getController() {
        return controller;
    }

    /** Shows the given player here; its plug-ins are made again for this view. */
    public void attachPlayerController(VideoPlayerView playerController, Boolean takenOver) {
        controller = playerController;
        if (controller == null) {
            return;
        }
        controller.clearChildren();
        controller.addChild(new VideoToolbarPlugin());
        controller.addChild(new VideoLoadingPlugin());
        controller.attachToContainer(getContext(), this);
        // The bars show only in full screen, which this view always is.
        Bundle extras = new Bundle();
        extras.putBoolean(VideoEvent2.KEY_FULLSCREEN, true);
        controller.dispatchEvent(new VideoEvent2(202, extras));
    }

    public void initPlayer() {
        attachPlayerController(new VideoPlayerView(getContext()), false);
    }

    public void play(PlaybackConfig config) {
        if (controller != null) {
            controller.applyShowState(config);
            controller.play();
        }
    }

    public void pause() {
        if (controller != null) {
            controller.pauseVideo();
        }
    }

    /** Plays on when the player was paused, not when it finished. */
    public void resume() {
        if (controller != null && controller.isPlayable() && !controller.isPlaying() && !controller.isCompleted()) {
            controller.play();
        }
    }

    public void release() {
        if (controller != null) {
            controller.releasePlayer();
            controller.clearChildren();
        }
    }
}
