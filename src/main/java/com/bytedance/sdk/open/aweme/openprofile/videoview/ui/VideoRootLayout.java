package com.bytedance.sdk.open.aweme.openprofile.videoview.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The player's root: the media layer (the picture) under the plug-in layer, which takes the
 * gestures and holds the bars.
 */
public class VideoRootLayout extends FrameLayout {
    private final FrameLayout mediaRootView;
    private final VideoGestureSupportViewGroup pluginMainContainer;
    private VideoContainerView videoView;

    public VideoRootLayout(Context context) {
        super(context);
        mediaRootView = new FrameLayout(context);
        addView(mediaRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pluginMainContainer = new VideoGestureSupportViewGroup(context);
        addView(pluginMainContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoGestureSupportViewGroup getPluginMainContainer() {
        return pluginMainContainer;
    }

    public FrameLayout getMediaRootView() {
        return mediaRootView;
    }

    public void setVideoView(VideoContainerView videoView) {
        this.videoView = videoView;
    }
}
