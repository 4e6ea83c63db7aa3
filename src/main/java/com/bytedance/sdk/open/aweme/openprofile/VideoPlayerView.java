/*
 * Wraps a VideoContainerView in a VideoRootLayout and translates between UI actions, player states
 * and numbered events. The constructor creates the core view and registers this object as its
 * callback. attachToContainer must run before getContext or getPluginMainContainer return
 * anything: it stores the context, moves the core view into a new root layout, dispatches event
 * 200 and adds the layout to the container. onModeChanged maps the action ids listed in its own
 * comment to player calls or listener callbacks. onVideoStateChange maps player state numbers to
 * VideoEvent2 codes, and onListenerChanged turns the seek value event 2009 into seekTo. The ready,
 * seekPending, stateListener and videoStateListener fields come from the parent class and are
 * shared with it.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bytedance.sdk.open.aweme.openprofile.videoview.VideoConstant;
import com.bytedance.sdk.open.aweme.openprofile.videoview.ui.VideoContainerView;
import com.bytedance.sdk.open.aweme.openprofile.videoview.ui.VideoGestureSupportViewGroup;
import com.bytedance.sdk.open.aweme.openprofile.videoview.ui.VideoRootLayout;
import com.bytedance.sdk.open.aweme.utils.UIUtils;

import java.lang.ref.WeakReference;

public class VideoPlayerView extends AbstractVideoController {
    /**
     * Held weakly so this controller does not keep the context alive; it is null until
     * attachToContainer runs, so getContext returns null before then.
     */
    private WeakReference<Context> contextRef;

    /**
     * Replaced by a new layout on each attachToContainer call; getPluginMainContainer returns null
     * until the first one.
     */
    protected VideoRootLayout pluginContainerView;


    public VideoPlayerView(Context context) {
        super(context);
        initVideoView(context);
    }

    @Override
    public VideoContainerView getCoreVideoView() {
        VideoContainerView attachPlayView=super.getCoreVideoView();
        if(attachPlayView==null){
            initVideoView(context);
        }
        return attachPlayView;
    }

    @Override
    public Context getContext() {
        if (contextRef == null || contextRef.get() == null) {
            return null;
        }
        return contextRef.get();
    }

    public VideoContainerView initVideoView(Context context) {
        // Reuses an existing core view, so repeated calls do not create a second player view.
        if (coreVideoView==null){
            coreVideoView = new VideoContainerView(context);
        }
        // Outside the null check, so the callback is registered again on every call, including on
        // a reused view.
        coreVideoView.setVideoViewCallback(this);
        return coreVideoView;
    }

    @Override
    public VideoGestureSupportViewGroup getPluginMainContainer() {
        if (pluginContainerView != null) {
            return pluginContainerView.getPluginMainContainer();
        }
        return null;
    }

    /**
     * ID为第一级为功能，第二级为对应的id
     * 1003:全屏 1008：回退 1009：缩放 1010：上一个 1011：下一个
     * 2007：播放 2008暂停 2010开始拖动 2009拖动到某处 2012重播 2013静音 2014取消静音
     */
    @Override
    public void onModeChanged(int id) {
        // Records whether a dedicated stateListener method handled the id; only unhandled ids go
        // to the generic onVideoEvent below. For example, 1003 with a listener calls
        // onFullScreenClick and skips onVideoEvent, while 2007 calls play and then
        // onVideoEvent(2007).
        boolean posted = false;
        switch (id) {
            case 1003: {
                if (stateListener != null) {
                    stateListener.onFullScreenClick();
                    posted = true;
                }
                // Notified whether or not stateListener exists, and it never sets posted.
                if (videoStateListener != null) {
                    videoStateListener.onVideoAction(VideoConstant.VideoActionType.JUMP_TO_FULLSCREEN);
                }
                break;
            }
            case 2008: {
                pauseVideo();
                break;
            }
            case 2010: {
                removeProgressMessages();
                break;
            }
            case 2007: {
                play();
                break;
            }
            case 1008: {
                if (stateListener != null) {
                    stateListener.onBackClick();
                    posted = true;
                }
                break;
            }
            case 1009: {
                if (stateListener != null) {
                    stateListener.onZoomOutClick();
                    posted = true;
                }
                if (videoStateListener != null) {
                    videoStateListener.onVideoAction(VideoConstant.VideoActionType.JUMP_TO_FLOAT_WINDOW);
                }
                break;
            }

            case 1010: {
                if (stateListener != null) {
                    stateListener.onPreviousClick();
                    posted = true;
                }
                break;
            }
            case 1011: {
                if (stateListener != null) {
                    stateListener.onNextClick();
                    posted = true;
                }
                break;
            }
            case 2012: {
                replay();
                break;
            }
            case 2013: {
                setIsMute(true);
                break;
            }
            case 2014: {
                setIsMute(false);
                break;
            }
        }
        if (stateListener != null && !posted) {
            stateListener.onVideoEvent(id);
        }
        // The parent sees every id after the local handling.
        super.onModeChanged(id);
    }


    @Override
    public void onVideoStateChange(int videoState) {
        // The parent records the new state before any event below is dispatched.
        super.onVideoStateChange(videoState);
        switch (videoState) {
            case -1:
                dispatchEvent(new VideoEvent2(110));
                break;
            case 2:
                dispatchEvent(new VideoEvent2(100));
                break;
            case 3:
                dispatchEvent(new VideoEvent2(108));
                break;
            case 4:
                // 启动刷新进度
                scheduleProgressUpdate();
                dispatchEvent(new VideoEvent2(103));
                break;
            case 5: {
                VideoEvent2 event2 = new VideoEvent2(104);
                // Consumes ready: when it is set, this pause event carries
                // is_from_float_window=true and the flag is cleared, so later pauses do not carry
                // it.
                if (ready){
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("is_from_float_window",ready);
                    event2.setExtras(bundle);
                    ready=false;
                }
                dispatchEvent(event2);
                break;
            }
            case 6:
                dispatchEvent(new VideoEvent2(113));
                break;
            case 7: {
                Bundle bundle = new Bundle();
                bundle.putInt("duration", getDuration());
                VideoEvent2 event2;
                // getAndSet clears seekPending on both branches. Only when neither seekPending nor
                // ready was set does state 7 dispatch 102; otherwise it dispatches 402 and clears
                // ready. Both events carry the duration from getDuration().
                if (!seekPending.getAndSet(false) && !ready) {
                    event2 = new VideoEvent2(102);
                    event2.setExtras(bundle);
                    dispatchEvent(event2);
                    break;
                }
                event2 = new VideoEvent2(402);
                event2.setExtras(bundle);
                dispatchEvent(event2);
                ready = false;
                break;
            }
            default:
                break;
        }
    }

    public void attachToContainer(Context context, ViewGroup container) {
        contextRef = new WeakReference<>(context);
        // A view that still has a parent cannot be added to another ViewGroup, so detaching first
        // lets the same core view move between containers.
        UIUtils.removeParentView(coreVideoView);
        pluginContainerView = new VideoRootLayout(context);
        // Index 0 places the video beneath any other children of the media root.
        pluginContainerView.getMediaRootView().addView(coreVideoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pluginContainerView.setVideoView(coreVideoView);
        // VideoToolbarPlugin reacts to event 200 by running initBars, which builds its bars on the
        // gesture view.
        dispatchEvent(new VideoEvent2(200));
        container.addView(pluginContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onListenerChanged(ComponentListener listener) {
        // 进度条设置进度需要调用SeekTo回调
        if (listener != null) {
            if (listener.getEventId() == 2009) {
                Object value = listener.getValue();
                // The value is cast to Integer, so a 2009 event has to carry an Integer. Negative
                // positions skip seekTo but are still passed to the parent.
                int value1 = (Integer) value;
                if(value1>=0){
                    seekTo(value1);
                }
            }
        }
        super.onListenerChanged(listener);
    }

    @Override
    public void releasePlayer() {
        super.releasePlayer();
    }
}
