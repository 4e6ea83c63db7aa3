package com.bytedance.sdk.open.aweme.openprofile;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.open.aweme.openprofile.api.OpenProfileApi;
import com.bytedance.sdk.open.aweme.openprofile.ui.game.NewVideoActivity;

import kotlin.Pair;

/**
 * The float window over the game's activity: a small player with the float tool bar. Its
 * full-screen button (and ENTER_FULL_SCREEN) hands the player to NewVideoActivity; in FULLSCREEN
 * play mode it goes there at once.
 */
public class FloatVideoView {
    private static final int WIDTH_DP = 200;
    private final Activity activity;
    private final VideoPlaylist playListModel;
    private final FloatVideoController controller;
    private FloatVideoLayout window;
    private boolean paused;

    public FloatVideoView(Activity activity, VideoPlaylist playlist) {
        this.activity = activity;
        this.playListModel = playlist;
        controller = new FloatVideoController(activity);
        controller.setVideoCallback(this);
        controller.setVideoStateListener(playlist.getVideoStateListener());
    }

    public VideoPlaylist getPlayListModel() {
        return playListModel;
    }

    public void onVideoChanged(PlaybackConfig config) {
        playListModel.setConfig(config);
    }

    public void setVideoModel(PlaybackConfig config) {
        onVideoChanged(config);
    }

    public FloatVideoController getVideoController() {
        return controller;
    }

    public FloatVideoController getPlayerController() {
        return controller;
    }

    /** Builds the window in the activity's content, at the playlist's position if it has one. */
    public void createView() {
        removeWindow();
        int width = (int) DisplayUtils.dp2px(activity, WIDTH_DP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 9 / 16, Gravity.TOP | Gravity.START);
        Pair<Integer, Integer> position = playListModel.getPosition();
        if (position != null) {
            params.leftMargin = position.getFirst();
            params.topMargin = position.getSecond();
        }
        window = new FloatVideoLayout(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A drag reports where the window's corner goes on the screen.
        window.setMoveListener((x, y) -> {
            int[] origin = new int[2];
            content.getLocationOnScreen(origin);
            params.leftMargin = x - origin[0];
            params.topMargin = y - origin[1];
            window.setLayoutParams(params);
        });
        content.addView(window, params);
        controller.clearChildren();
        controller.addChild(new FloatVideoToolBarPlugin());
        controller.addChild(new VideoLoadingPlugin());
        controller.attachToContainer(activity, window);
        // The full-screen page sets its own listener on the player it takes over; the window's
        // comes back with it.
        controller.setStateListener(new PlayControlListener() {
            @Override
            public void onFullScreenClick() {
                enterFullScreen();
            }

            @Override
            public void onBackClick() {
                ProfileCardManager.getSharedInstance().close();
            }
        });
        // The float tool bar shows outside full screen only.
        Bundle extras = new Bundle();
        extras.putBoolean(VideoEvent2.KEY_FULLSCREEN, false);
        controller.dispatchEvent(new VideoEvent2(202, extras));
    }

    public void show() {
        if (playListModel.getPlayMode() == OpenProfileApi.PlayMode.FULLSCREEN) {
            enterFullScreen();
            controller.applyShowState(playListModel.getConfig());
            return;
        }
        controller.applyShowState(playListModel.getConfig());
        if (!paused) {
            controller.play();
        }
        paused = false;
    }

    /** Hides the window and opens the full-screen page, which takes the player over. */
    public void enterFullScreen() {
        ProfileCardManager.getSharedInstance().dismiss();
        NewVideoActivity.start(activity, playListModel);
    }

    /** Shows the window again with the player. */
    public void exitFullScreen() {
        playListModel.getConfig().setSwitchToFloat(true);
        ProfileCardManager.getSharedInstance().reveal();
    }

    public void dismiss() {
        removeWindow();
    }

    public void release() {
        controller.releasePlayer();
        controller.clearChildren();
        removeWindow();
    }

    public void pausePlayback() {
        controller.pauseVideo();
    }

    public void resumePlayback() {
        controller.play();
    }

    /** Keeps the window's width and follows the video's shape. */
    public void onVideoSizeChanged(int width, int height) {
        if (window != null && width > 0 && height > 0) {
            ViewGroup.LayoutParams params = window.getLayoutParams();
            params.height = params.width * height / width;
            window.setLayoutParams(params);
        }
    }

    /** The next show() leaves the player paused. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private void removeWindow() {
        if (window != null && window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window = null;
    }
}
