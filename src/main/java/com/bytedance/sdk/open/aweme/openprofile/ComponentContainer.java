package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;

import com.bytedance.sdk.open.aweme.openprofile.videoview.ui.VideoGestureSupportViewGroup;

import java.util.ArrayList;

/**
 * The plug-ins' host: holds them, passes the player's events down and the plug-ins' commands
 * (sendEvent/sendCommand, both ids handled in onModeChanged) and values up.
 */
public interface ComponentContainer {
    ArrayList<VideoPlugin> getChildren();

    void addChild(VideoPlugin child);

    void removeChild(VideoPlugin child);

    void clearChildren();

    VideoPlugin findChildById(int id);

    boolean dispatchEvent(VideoEvent event);

    void onListenerChanged(ComponentListener listener);

    void onModeChanged(int id);

    Context getContext();

    /** The player's state (see AbstractVideoController). */
    default int getVideoState() {
        return 0;
    }

    default void sendEvent(int id) {
        onModeChanged(id);
    }

    default void sendCommand(int id) {
        onModeChanged(id);
    }

    /** The view the plug-ins put their overlays in. */
    default VideoGestureSupportViewGroup getGestureView() {
        return getPluginMainContainer();
    }

    default VideoGestureSupportViewGroup getPluginMainContainer() {
        return getGestureSupportView();
    }

    default VideoGestureSupportViewGroup getGestureSupportView() {
        return null;
    }
}
