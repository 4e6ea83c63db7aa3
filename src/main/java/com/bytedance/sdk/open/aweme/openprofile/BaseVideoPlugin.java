/*
 * Base video plugin that keeps a reference to its ComponentContainer host and reads the context,
 * video state and gesture view through it. onRegister stores the host and onUnregister clears it,
 * so every accessor returns null or 0 while the plugin is not registered. By default it intercepts
 * no events, reports order -1 and handles no gestures, and subclasses override these to take part.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.open.aweme.openprofile.videoview.ui.VideoGestureSupportViewGroup;

public class BaseVideoPlugin implements VideoPlugin {
    private static final int FADE_DURATION = 250;
    private static final String LOG_TAG = "BaseVideoPlugin";
    private static final int SLIDE_THRESHOLD = 140;
    /**
     * Set only through setHost; null before onRegister and after onUnregister, which is why each
     * accessor below checks it first.
     */
    private ComponentContainer host;

    @Override // com.bytedance.sdk.open.aweme.openprofile.VideoPlugin
    public void setHost(ComponentContainer componentContainer) {
        this.host = componentContainer;
    }

    @Override // com.bytedance.sdk.open.aweme.openprofile.VideoPlugin
    public void onRegister(ComponentContainer componentContainer) {
        Log.d(LOG_TAG, "onRegister: " + getClass().getSimpleName());
        setHost(componentContainer);
    }

    @Override // com.bytedance.sdk.open.aweme.openprofile.VideoPlugin
    public void onUnregister(ComponentContainer componentContainer) {
        Log.d(LOG_TAG, "onUnregister: " + getClass().getSimpleName());
        setHost(null);
    }

    @Override // com.bytedance.sdk.open.aweme.openprofile.VideoPlugin
    public int getOrder() {
        return -1;
    }

    @Override // com.bytedance.sdk.open.aweme.openprofile.VideoPlugin
    public boolean onInterceptEvent(VideoEvent videoEvent) {
        return false;
    }

    /**
     * Protected hook for subclasses to override; the base plugin claims no gestures.
     */
    protected boolean canHandleGestures() {
        return false;
    }

    @Override // com.bytedance.sdk.open.aweme.openprofile.VideoPlugin
    public ComponentContainer getHost() {
        return this.host;
    }

    public Context getContext() {
        if (getHost() != null) {
            return getHost().getContext();
        }
        return null;
    }

    /**
     * A plugin without a host reports state 0 instead of failing.
     */
    protected int getVideoState() {
        return getHost() != null ? getHost().getVideoState() : 0;
    }

    public VideoGestureSupportViewGroup getGestureView() {
        ComponentContainer componentContainerGetHost = getHost();
        if (componentContainerGetHost != null) {
            return componentContainerGetHost.getGestureView();
        }
        return null;
    }
}
