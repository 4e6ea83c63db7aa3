/*
 * Drives a loading, buffering and error overlay for a video player from player events.
 * onInterceptEvent maps event type codes to calls on a VideoLoadingView that is created lazily.
 * Event 100 queues a message through PluginHandler, and handleMessage later turns the spinner on.
 * Events that end loading remove any pending message before hiding it. Every helper does nothing
 * until the view exists, and event 200 creates it. Each event still reaches the superclass
 * afterward, except the 200 event that creates the view.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.os.BaseBundle;
import android.os.Message;

import com.bytedance.sdk.open.aweme.utils.LogUtils;

public class VideoLoadingPlugin extends BaseVideoPlugin implements PluginHandler.HandlerCallback {
    /**
     * This plugin is the handler's callback, so queued messages come back to handleMessage below.
     */
    private PluginHandler handler = new PluginHandler(this);

    private static final String TAG = "video_VideoLoadingPlugin";
    private static final int LOADING_MESSAGE = 2001;

    private VideoLoadingView loadingView;


    @Override
    public void handleMessage(Message msg) {
        // Only the delayed loading message turns the spinner on; any other message is ignored.
        if (msg.what != LOADING_MESSAGE) return;

        setLoading(true);
    }

    private void updateBuffering(boolean buffering) {
        if (hasLoadingView() && loadingView != null) {
            loadingView.setBuffering(buffering, getVideoState());
        }
    }

    private void setLoading(boolean loading) {
        if (hasLoadingView() && loadingView != null) {
            loadingView.setLoading(loading);
        }
    }

    private void showError(boolean error, String msg) {
        if (hasLoadingView() && loadingView != null) {
            loadingView.showError(error, msg);
        }
    }

    @Override
    public boolean onInterceptEvent(VideoEvent event) {
        if (event == null) {
            return super.onInterceptEvent(event);
        }

        LogUtils.d(TAG, "handleVideoEvent " + event.getEventType());
        BaseBundle data = event.getData();
        switch (event.getEventType()) {
            case 200:
                // create the loading view on first use and consume the event
                if (!hasLoadingView()) {
                    // Later 200 events find the view present, break, and reach the superclass.
                    createLoadingView();
                    return true;
                }

                break;
            case 100:
                if (handler != null) {
                    // The show is queued rather than run inline, so 101, 108 or 110 can cancel it
                    // with removeMessages before the spinner appears.
                    handler.sendEmptyMessageDelayed(LOADING_MESSAGE, 0L);
                }

                break;
            case 101:
                // Removing the pending message first stops a queued show from turning loading back
                // on right after it is cleared here.
                handler.removeMessages(LOADING_MESSAGE);
                setLoading(false);
                updateBuffering(false);
                break;
            case 102:
            case 107:
            case 115:
                setLoading(false);
                break;
            case 103:
                updateBuffering(false);
                break;
            case 105:
            case 114:
                setLoading(true);
                break;
            case 108:
                if (handler != null) {
                    handler.removeMessages(LOADING_MESSAGE);
                    setLoading(false);
                }
                break;
            case 110:
                setLoading(false);
                handler.removeMessages(LOADING_MESSAGE);
                data = event.getData();
                // With showCustomErrMsg true the error text is shown, defaulting to an empty
                // string; otherwise the buffering state is shown instead.
                if (data != null && data.getBoolean("showCustomErrMsg", false)) {
                    showError(true, data.getString(" customErrMsg", ""));
                } else {
                    updateBuffering(true);
                }
                break;
            case 202:
                boolean isFullscreen = data.getBoolean("fullscreen");
                if (loadingView != null) {
                    loadingView.setFullscreen(isFullscreen);
                }
                break;
            case 203:
                if (loadingView != null) {
                    // Hiding and then showing refreshes the buffering display with the current
                    // video state.
                    loadingView.hideBuffering(getVideoState());
                    loadingView.showBuffering(getVideoState());
                }
                break;
            default:
                break;
        }
        return super.onInterceptEvent(event);
    }


    private boolean hasLoadingView() {
        return loadingView != null;
    }


    @Override
    public int getOrder() {
        return 207;
    }

    protected void createLoadingView() {
        // The guard makes creation idempotent, so a second call keeps the existing view and
        // listener.
        if (loadingView != null) return;
        loadingView = new VideoLoadingView();
        // The overlay is inflated into the gesture view, so it stays null if getContext or
        // getGestureView is null.
        loadingView.attach(getContext(), getGestureView());
        loadingView.setRetryListener(new VideoLoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry clears buffering and shows the spinner before event 2012 goes to the host,
                // if there is one.
                updateBuffering(false);
                setLoading(true);
                if (getHost() != null) {
                    getHost().sendEvent(2012);
                }
            }
        });
    }
}
