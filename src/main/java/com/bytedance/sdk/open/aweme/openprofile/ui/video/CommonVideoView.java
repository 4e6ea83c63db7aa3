/*
 * Hosts one VideoContainerView that fills the layout and is driven by an AbstractVideoController
 * created in the constructor. The public methods forward to that controller. pause() and resume()
 * work as a pair: pause records whether the video was playing or loading and stops it. resume()
 * then schedules play() 100 ms later, and a pause that arrives while that play is still pending
 * only cancels it.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.open.aweme.openprofile.AbstractVideoController;
import com.bytedance.sdk.open.aweme.openprofile.PlaybackConfig;
import com.bytedance.sdk.open.aweme.openprofile.videoview.ui.VideoGestureSupportViewGroup;
import com.bytedance.sdk.open.aweme.openprofile.videoview.ui.VideoContainerView;

public class CommonVideoView extends RelativeLayout {

    private AbstractVideoController controller;

    /**
     * Set by pause() from the controller's playing state and read by resume() to decide whether to
     * restart.
     */
    private boolean wasPlaying = false;

    /**
     * Set by pause() from isLoadingOrAutoPlay(); resume() only restarts in that case when the
     * controller is looping.
     */
    private boolean wasPaused = false;

    /**
     * The delayed play posted by resume(). It is non-null from posting until it runs or pause()
     * cancels it.
     */
    private Runnable hideRunnable;

    public CommonVideoView(Context context) {
        this(context, null, 0);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }


    private void initPlayer() {
        controller = new AbstractVideoController(getContext()) {
            @Override
            public Context getContext() {
                return CommonVideoView.this.getContext();
            }

            @Override
            public VideoGestureSupportViewGroup getGestureSupportView() {
                // No gesture support view is supplied to the controller.
                return null;
            }
        };
        VideoContainerView coreVideoView = new VideoContainerView(getContext());
        controller.setCoreVideoView(coreVideoView);
        this.addView(coreVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(PlaybackConfig playbackConfig) {
        controller.loadShowState(playbackConfig);
        // The config is loaded first and then applied as the shown state, in that order.
        controller.updateShowState(playbackConfig);
    }

    public void seekTo(int pos) {
        controller.seekTo(pos);
    }

    public void pause() {
        // A pending restart means the video has not started again yet. Cancelling it and returning
        // keeps the earlier wasPlaying and wasPaused flags, so the next resume() restarts as
        // before.
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
            hideRunnable = null;
            return;
        }
        wasPaused = controller.isLoadingOrAutoPlay();
        wasPlaying = controller.isPlaying();
        if (wasPlaying || wasPaused) {
            controller.pauseVideo();
        }
    }

    public void resume() {
        if (wasPlaying || (wasPaused && controller.isLooping())) {
            // Drops any earlier pending play, so at most one delayed play is queued.
            removeCallbacks(hideRunnable);
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    controller.play();
                    hideRunnable = null;
                }
            };
            // The runnable clears hideRunnable after calling play(), so a later pause() goes back
            // to checking the controller's state.
            postDelayed(hideRunnable, 100L);
        }
    }

    public void release() {
        controller.releasePlayer();
    }

    public AbstractVideoController getController() {
        return controller;
    }

    public int getCurPosition() {
        return controller.getPosition();
    }

    public int getDuration() {
        return controller.getDuration();
    }

}
