/*
 * Builds the overlay controls on the host's gesture view (top bar, center play button, bottom
 * toolbar, thin progress bar and speed panel) and keeps them in step with host events. The bars
 * are created lazily by initBars when event 200 arrives. After that, onInterceptEvent updates the
 * plugin's flags (isPlaying, seekPending, resumed, gestureActive, fullScreen, showState) and calls
 * pushPlayState and setBarsVisible. setBarsVisible stores the requested visibility, resets the
 * hide timer and posts refreshBars, which works out each bar's visibility from all those flags.
 * While a video plays, a delayed MSG_HIDE_BARS message hides the bars after 3 seconds, and taps on
 * the bars go back to the host as numbered events.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.open.aweme.openprofile.videoview.ui.VideoGestureSupportViewGroup;

/**
 * 视频控制栏插件
 * 根据视频事件动态显示或隐藏控制栏
 * 支持设置栏项的显示状态
 * 支持视频播放速度设置
 */
public class VideoToolbarPlugin extends BaseVideoPlugin implements PluginHandler.HandlerCallback,
        VideoGestureSupportViewGroup.GestureListener {

    private static final String LOG_TAG = "video_ToolbarPlugin";

    /**
     * The only message what the handler acts on; handleMessage ignores any other value.
     */
    private static final int MSG_HIDE_BARS = 1001;
    /**
     * How long the bars stay up while playing before they hide, in milliseconds.
     */
    private static final int HIDE_DELAY_MS = 3000;

    // 标题栏布局
    private TopToolbarBar topBar;

    // 中部播放状态按钮布局
    private CenterPlayBar centerBar;

    // 底部SeekBar，底部工具栏事件布局
    private VideoBottomToolbar bottomBar;

    // seekbar进度条显示
    private BottomProgressView progressBar;

    // 视频播放倍速调整布局
    private SpeedSelectView speedPanel;

    // 控制栏显示状态
    private PlaybackConfig showState;

    // 当前视频的播放状态
    private boolean isPlaying = false;

    // 记录拖动前中间播放按钮的状态，拖动结束后用于恢复显示
    private Boolean savedPlayingState = null;

    /**
     * Set by events 103, 402, 401, 120, 205 and by a float-window pause, and cleared only by 204;
     * refreshBars shows the center, bottom and progress bars only while it is true.
     */
    private boolean resumed = false;

    /**
     * The plugin's own flag, separate from the controller's. Events 102 and 402 set it; event 103,
     * drag start, pause (104) and 204 clear it. pushPlayState sends it to both play buttons
     * together with isPlaying.
     */
    private boolean seekPending = false;

    // 用于延迟隐藏控制栏
    private final PluginHandler handler = new PluginHandler(this);

    /**
     * True from event 100 until event 108 or 113; while it is set, setBarsVisible refuses to show
     * the bars but still lets them be hidden.
     */
    private boolean gestureActive = false;

    /**
     * Requested visibility only: refreshBars combines it with fullScreen, the speed panel and
     * showState, so true does not guarantee the bars appear.
     */
    private boolean barsVisible = false;

    /**
     * Changed only by event 202; while it is false, refreshBars hides the top, center and bottom
     * bars.
     */
    private boolean fullScreen = false;

    private void cancelHide() {
        if (handler != null) {
            handler.removeMessages(MSG_HIDE_BARS);
        }
    }

    /**
     * setBarsVisible and event 200 use this to tell whether initBars has already built the four
     * bars.
     */
    private boolean allBarsReady() {
        return topBar != null && centerBar != null && bottomBar != null && progressBar != null;
    }

    /**
     * Sends the same pair to both bars so the center and bottom play buttons agree; bars that do
     * not exist yet are skipped.
     */
    private void pushPlayState() {
        if (centerBar != null) {
            centerBar.updatePlayState(isPlaying, seekPending);
        }
        if (bottomBar != null) {
            bottomBar.setPlayState(isPlaying, seekPending);
        }
    }

    /**
     * Only a playing video gets a hide timer. Any pending message is replaced, so the 3-second
     * countdown restarts from now; when paused, a pending hide is cancelled so the bars stay up.
     */
    private void scheduleHide() {
        if (isPlaying && handler != null) {
            handler.removeMessages(MSG_HIDE_BARS);
            Message msg = handler.obtainMessage(MSG_HIDE_BARS);
            handler.sendMessageDelayed(msg, HIDE_DELAY_MS);
        } else {
            cancelHide();
        }
    }

    @Override
    public void reset() {
        // Clearing the saved state stops a later touch end from restoring an old center-button
        // visibility.
        this.savedPlayingState = null;
        cancelHide();
    }

    @Override
    public int getOrder() {
        return 0x00c9;
    }

    /**
     * 统一刷新各控制条显隐状态
     */
    private void refreshBars() {
        // Does nothing before the gesture view exists. The work is posted to that view, and the
        // null checks are repeated inside because the runnable runs later.
        if (getGestureView() == null) {
            return;
        }
        getGestureView().post(new Runnable() {
            @Override
            public void run() {
                if (topBar == null || centerBar == null || bottomBar == null || progressBar == null) {
                    Log.w(LOG_TAG, "some of bar is null");
                    return;
                }
                // Worked example: barsVisible true, speed panel closed and fullScreen false give
                // visible false, so the top, center and bottom bars hide, while the progress bar
                // can still show if resumed.
                boolean visible = barsVisible && !speedPanel.isShowing();
                visible = visible && fullScreen;
                if (showState != null) {

                    // 控制栏通用显示控制，没开启控制栏相关属性的话，即使closebtn或fullbtn打开也得隐藏
                    visible = visible && showState.controlsEnabled;

                    // 在设置面板显示且不允许控制栏显示的话，就隐藏
                    if (speedPanel.isShowing() && !showState.controlsEnabled) {
                        speedPanel.dismiss();
                    }

                    // The per-button settings are applied even when visible is false, so they take
                    // effect the next time the bars appear.
                    boolean showCenterPlayBtn = showState.showCenterPlayButton();
                    boolean showBottomPlayBtn = showState.showBottomPlayButton();
                    boolean showFullScreenBtn = showState.showFullScreenButton();
                    boolean showMuteBtn = showState.showMuteButton();
                    boolean showSpeedControlBtn = showState.showSpeedButton();
                    Log.i(LOG_TAG, "updateBarShowState"
                            + "showCenterPlayBtn= " + showCenterPlayBtn
                            + "showBottomPlayBtn= " + showBottomPlayBtn
                            + "showFullScreenBtn= " + showFullScreenBtn
                            + "showMuteBtn= " + showMuteBtn
                            + "showSpeedControlBtn= " + showSpeedControlBtn);
                    centerBar.setCenterPlayVisibility(showCenterPlayBtn);
                    bottomBar.setBottomPlayVisibility(showBottomPlayBtn);
                    bottomBar.setFullScreenVisibility(showFullScreenBtn);
                    bottomBar.setMuteState(showMuteBtn, showState.muteEnabled);
                    bottomBar.setSpeedControlVisibility(showSpeedControlBtn);

                    bottomBar.setPreviousVisibility(showState.showPreviousButton());
                    bottomBar.setNextVisibility(showState.showNextButton());
                    bottomBar.setZoomOutVisibility(showState.showZoomOutButton());
                }

                topBar.setVisible(visible && topBar.isShowBackButton());
                centerBar.setVisible(resumed && visible);
                // The bottom bar additionally stays hidden whenever canHandleGestures() returns
                // true.
                bottomBar.setVisible(resumed && visible && !canHandleGestures());
                // The thin progress bar stands in for the bottom toolbar. It shows only when the
                // bottom bar ended up hidden, playback has resumed, the speed panel is closed, and
                // either controls are enabled or no showState has been set.
                progressBar.setVisible(!speedPanel.isShowing()
                        && resumed
                        && !bottomBar.isVisible()
                        && (showState == null || showState.controlsEnabled));
            }
        });
    }


    /**
     * 延迟初始化
     */
    protected void initBars() {
        // Registers this plugin for gesture callbacks. A tap on the view first closes an open
        // speed panel; otherwise it toggles the bars. Each bar below is created only while its
        // field is still null.
        getGestureView().listeners.add(this);
        getGestureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击区域:消除设置面板
                if (speedPanel != null && speedPanel.isShowing()) {
                    speedPanel.dismiss();
                    return;
                }
                setBarsVisible(!barsVisible);
            }
        });
        if (centerBar == null) {
            centerBar = new CenterPlayBar();
            centerBar.attach(getContext(), getGestureView());
            centerBar.setListener(new CenterPlayBar.OnCenterPlayListener() {
                @Override
                public void onCenterPlayOrPauseClick(boolean isPlaying) {
                    Log.i(LOG_TAG, "onCenterPlayOrPauseClick, " + isPlaying);
                    // Sends 2007 or 2008, which VideoPlayerView.onModeChanged handles as play and
                    // pauseVideo.
                    if (isPlaying) {
                        getHost().sendEvent(2007);
                    } else {
                        getHost().sendEvent(2008);
                    }
                }
            });
        }
        if (topBar == null) {
            topBar = new TopToolbarBar();
            topBar.attach(getContext(), getGestureView());
            topBar.setOnTopBackClickListener(new TopToolbarBar.OnTopBackClickListener() {
                @Override
                public void onBackClick() {
                    Log.i(LOG_TAG, "onTopFullScreenBackClick");
                    if (getHost() != null) {
                        // Sends 1008, which onModeChanged forwards to stateListener.onBackClick.
                        getHost().sendEvent(1008);
                    }
                }
            });
        }

        if (bottomBar == null) {
            bottomBar = new VideoBottomToolbar();
            bottomBar.attach(getContext(), getGestureView());
            bottomBar.setListener(new VideoBottomToolbar.ToolbarListener() {
                @Override
                public void onPlayOrPause(boolean isPlay) {
                    Log.i(LOG_TAG, "onBottomPlayOrPauseClick, "
                            + "curIsPlaying" + isPlaying + ", isPlay: " + isPlay);
                    if (isPlay) {
                        getHost().sendEvent(2007);
                    } else {
                        getHost().sendEvent(2008);
                    }
                }

                @Override
                public void onSeekStart() {
                    {
                        // 先停止隐藏任务
                        cancelHide();
                        if (getHost() != null) {
                            // In VideoPlayerView, 2010 stops the progress messages so they do not
                            // move the bar during the drag.
                            getHost().sendEvent(2010);
                        }
                        // A drag clears a pending seek state and updates both play buttons to
                        // match.
                        if (seekPending) {
                            seekPending = false;
                            pushPlayState();
                        }
                        // 先存一下中间播放按钮的状态，拖动期间隐藏中间播放按钮
                        savedPlayingState = centerBar.isPlaying();
                        centerBar.setVisible(false);
                    }
                }

                @Override
                public void onSeekProgress(int pos) {
                    // Each drag step goes out as event 116 with seekFrom set to seekBar. The 116
                    // handler below only moves the bars for seekGesture, so these steps are not
                    // applied to the bars a second time.
                    Bundle extra = new Bundle();
                    extra.putInt("position", pos);
                    extra.putString("seekFrom", "seekBar");
                    getHost().dispatchEvent(new VideoEvent2(116, extra));
                }

                @Override
                public void onSeekEnd(int seekTo, boolean isOutOfBuffer) {
                    if (getHost() != null) {
                        Log.d(LOG_TAG, "seekTo, seekPos: " + seekTo + " isOutofBuffer: " + isOutOfBuffer);
                        // Sent as value event 2009, which VideoPlayerView.onListenerChanged turns
                        // into seekTo; isOutOfBuffer is only logged.
                        getHost().onListenerChanged(new ValueEvent(2009, Integer.valueOf(seekTo)));
                    }
                }

                @Override
                public void onProgressDragged(int start, int end) {
                    // Restores the center button hidden at drag start, dispatches 117, then
                    // restarts the hide timer if the video is playing.
                    if (savedPlayingState != null) {
                        centerBar.setVisible(savedPlayingState);
                    }
                    if (getHost() != null) {
                        getHost().dispatchEvent(new VideoEvent2(117));
                    }
                    scheduleHide();
                }

                @Override
                public boolean onSeekBarTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent != null) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // 禁止父控件拦截手势
                                getGestureView().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // 恢复父控件拦截手势
                                getGestureView().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    // Returning false leaves the touch to the seek bar itself.
                    return false;
                }

                @Override
                public void onFullScreenClick() {
                    if (getHost() != null) {
                        Log.i(LOG_TAG, "onFullScreenClick, "
                                + "oldFullScreenState: " + fullScreen);
                    }

                }

                @Override
                public void onNextClick() {
                    // 1011, 1009 and 1010 reach onModeChanged, which calls the matching
                    // stateListener method.
                    getHost().sendEvent(1011);
                }

                @Override
                public void onZoomOutClick() {
                    // 缩小
                    getHost().sendEvent(1009);
                }

                @Override
                public void onPreviousClick() {
                    getHost().sendEvent(1010);
                }
            });
        }

        if (progressBar == null) {
            progressBar = new BottomProgressView();
            progressBar.attach(getContext(), getGestureView());
        }

        if (speedPanel == null) {
            speedPanel = new SpeedSelectView(getContext());
            // Closing the panel shows the bars again, because refreshBars hides them while the
            // panel is open.
            speedPanel.setOnDismissListener(new SpeedSelectView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBarsVisible(true);
                }
            });
            speedPanel.setOnSpeedSelectListener(new SpeedSelectView.OnSpeedSelectListener() {
                @Override
                public void onSpeedSelected(float speed) {
                    Log.i(LOG_TAG, "onSpeedSelect, speed: " + speed);
                    if (getHost() != null) {
                        // The chosen speed goes out as value event 2015 carrying a Float.
                        getHost().dispatchEvent(new ValueEvent(2015, Float.valueOf(speed)));
                    }
                }
            });
            speedPanel.setSpeed(1);
            // Added after the bars, so it is drawn above them.
            getGestureView().addView(speedPanel, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Bars start visible; setBarsVisible also starts the hide timer if the video is already
        // playing.
        setBarsVisible(true);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_HIDE_BARS) {
            return;
        }
        setBarsVisible(false);
    }

    @Override
    public void onTouchEnd(MotionEvent ev) {
        // Undoes the center-button hide done by onScroll, then restarts the hide timer if the
        // video is playing.
        if (savedPlayingState != null) {
            centerBar.setVisible(savedPlayingState);
        }
        scheduleHide();
    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onScroll(Integer direction, MotionEvent e1, MotionEvent e2) {
        // A scroll first closes an open speed panel. Otherwise a direction-1 scroll with
        // tapToPlayEnabled saves and hides the center button until onTouchEnd restores it.
        if (speedPanel != null && speedPanel.isShowing()) {
            speedPanel.dismiss();
        } else if (direction != null && direction.intValue() == 1
                && showState != null && showState.tapToPlayEnabled) {
            savedPlayingState = centerBar.isPlaying();
            centerBar.setVisible(false);
        }
    }

    private void setBarsVisible(boolean visible) {
        // Ignored until all four bars exist. While gestureActive is set, only hiding is accepted:
        // after event 100, setBarsVisible(true) does nothing but setBarsVisible(false) still
        // applies. Each accepted call cancels the timer, posts a refresh and, when showing,
        // restarts the hide countdown.
        if (allBarsReady() && (!gestureActive || !visible)) {
            barsVisible = visible;
            cancelHide();
            refreshBars();
            if (barsVisible) {
                scheduleHide();
            }
        }
    }

    @Override
    public boolean onInterceptEvent(VideoEvent event) {
        if (event != null) {
            Log.d(LOG_TAG, "handleVideoEvent " + event.getPlayerType());
            Bundle extras = event.getExtras();
            switch (event.getPlayerType()) {
                case 111:
                    // 刷新播放进度
                    if (bottomBar != null) {
                        // Event 111 carries position and duration, which go to both progress
                        // views.
                        bottomBar.postUpdateProgress(extras.getInt("position"), extras.getInt("duration"));
                    }
                    if (progressBar != null) {
                        progressBar.updateProgress(extras.getInt("position"), extras.getInt("duration"));
                    }
                    break;

                case 100:
                    // Blocks showing until 108 or 113 clears the flag, then hides the bars.
                    gestureActive = true;
                    setBarsVisible(false);
                    break;

                case 102: {
                    // Marks the video stopped with a pending seek. The bars are shown without a
                    // hide timer, because isPlaying is already false, and both progress views are
                    // set to position equal to duration, so they read full: duration 60000 gives
                    // updateProgress(60000, 60000).
                    isPlaying = false;
                    seekPending = true;
                    // 停止重复刷新
                    cancelHide();
                    setBarsVisible(true);
                    pushPlayState();
                    int duration = 0;
                    if (event.getExtras() != null) {
                        duration = event.getExtras().getInt("duration");
                    }
                    // 显示总播放时长和总播放进度
                    if (bottomBar != null) {
                        bottomBar.postUpdateProgress(duration, duration);
                    }
                    if (progressBar != null) {
                        progressBar.updateProgress(duration, duration);
                    }
                    break;
                }

                case 103:
                    // refreshBars is posted here and again by setBarsVisible(false); the later
                    // run, with barsVisible false, decides the result, so starting playback hides
                    // the controls.
                    resumed = true;
                    isPlaying = true;
                    seekPending = false;
                    pushPlayState();
                    refreshBars();
                    setBarsVisible(false);
                    break;

                case 402: {
                    // Sets barsVisible directly rather than through setBarsVisible, so the
                    // allBarsReady and gestureActive checks are skipped and no hide timer starts;
                    // the progress views then read full, as with 102.
                    isPlaying = false;
                    resumed = true;
                    barsVisible = true;
                    seekPending = true;
                    pushPlayState();
                    refreshBars();
                    // 停止重复刷新
                    cancelHide();
                    int cm = 0;
                    if (event.getExtras() != null) {
                        cm = event.getExtras().getInt("duration");
                    }
                    if (bottomBar != null) {
                        bottomBar.postUpdateProgress(cm, cm);
                    }
                    if (progressBar != null) {
                        progressBar.updateProgress(cm, cm);
                    }
                    break;
                }

                case 108: {
                    // Cleared before setBarsVisible(true) so the show is accepted; with no extras
                    // the duration is 0.
                    gestureActive = false;
                    int cm2 = 0;
                    if (event.getExtras() != null) {
                        cm2 = event.getExtras().getInt("duration");
                    }
                    if (bottomBar != null) {
                        bottomBar.setDuration(cm2);
                    }
                    setBarsVisible(true);
                    break;
                }

                case 105:
                    if (centerBar != null) {
                        centerBar.setVisible(false);
                    }
                    break;

                case 116:
                    // 手势拖动进度时同步进度条
                    if (extras.containsKey("position")
                            && "seekGesture".equals(extras.getString("seekFrom", null))) {
                        int position = extras.getInt("position");
                        bottomBar.setProgressPosition(position);
                        progressBar.postProgress(position);
                    }
                    break;

                case 120: {
                    // Speed defaults to 1.0 when missing. The panel changes only when the value
                    // differs, the hint shows the panel's label, and execution continues into 205.
                    float speed = extras.getFloat("speed", 1.0f);
                    if (speedPanel.getSpeed() != speed) {
                        speedPanel.setSpeed(speed);
                    }
                    bottomBar.setHint(speedPanel.getLabel());
                }
                // fall through
                case 205:
                    resumed = true;
                    setBarsVisible(true);
                    break;

                case 104:
                    isPlaying = false;
                    seekPending = false;
                    pushPlayState();
                    // Only a pause flagged as coming from the float window, which VideoPlayerView
                    // sets on the first pause after ready, reopens the bars by setting barsVisible
                    // directly. A plain pause leaves them as they are and only stops the timer.
                    if (extras != null && extras.getBoolean("is_from_float_window", false)) {
                        resumed = true;
                        barsVisible = true;
                        refreshBars();
                    }
                    cancelHide();
                    break;

                case 401:
                    // Like 402 without the progress update: shows the bars directly and stops the
                    // timer.
                    isPlaying = false;
                    resumed = true;
                    barsVisible = true;
                    pushPlayState();
                    refreshBars();
                    // 停止重复刷新
                    cancelHide();
                    break;

                case 101:
                    // Hides the bars first, while allBarsReady still passes, then detaches them;
                    // the fields are not cleared here.
                    setBarsVisible(false);
                    if (centerBar != null) {
                        centerBar.onDetach();
                    }
                    if (bottomBar != null) {
                        bottomBar.onDetach();
                    }
                    if (progressBar != null) {
                        progressBar.onDetach();
                    }
                    isPlaying = false;
                    break;

                case 113:
                    // 播放完毕或停止，要回到重置状态
                    if (centerBar != null) {
                        centerBar.onDetach();
                    }
                    if (bottomBar != null) {
                        bottomBar.onDetach();
                    }
                    if (progressBar != null) {
                        progressBar.onDetach();
                    }
                    // Unlike 101, this also clears gestureActive and then shows the bars again
                    // after detaching them.
                    gestureActive = false;
                    isPlaying = false;
                    setBarsVisible(true);
                    break;

                case 106:
                    if (bottomBar != null) {
                        bottomBar.setSecondaryProgress(extras.getInt("percent"));
                    }
                    if (progressBar != null) {
                        progressBar.setSecondaryProgress(extras.getInt("percent"));
                    }
                    break;
                case 107:
                    if (centerBar != null) {
                        // The center button comes back unless the speed panel is open.
                        centerBar.setVisible(!speedPanel.isShowing());
                    }

                    break;

                case 200:
                    // On first arrival, builds the bars and returns true without calling the base
                    // class; once the bars exist, 200 goes on to the base class like other events.
                    if (!allBarsReady()) {
                        initBars();
                        return true;
                    }
                    break;

                case 204:
                    // Clearing resumed keeps the center, bottom and progress bars hidden in later
                    // refreshes until an event sets it again.
                    resumed = false;
                    seekPending = false;
                    if (centerBar != null) {
                        centerBar.onDetach();
                    }
                    if (bottomBar != null) {
                        bottomBar.onDetach();
                    }
                    if (progressBar != null) {
                        progressBar.onDetach();
                    }
                    setBarsVisible(false);
                    break;

                case 202:

                    // Bundle.getBoolean returns false when the key is missing. The back-button
                    // flag follows full screen, the speed panel is closed, and the bars are shown
                    // on entering full screen and hidden on leaving it.
                    fullScreen = extras.getBoolean("fullscreen");
                    if (topBar != null) {
                        topBar.setShowBackButton(fullScreen);
                        topBar.setVisible(fullScreen);
                    }
                    if (centerBar != null) {
                        centerBar.setFullScreen(fullScreen);
                    }
                    if (bottomBar != null) {
                        bottomBar.setFullScreen(fullScreen);
                    }
                    if (speedPanel != null) {
                        speedPanel.dismiss();
                    }
                    setBarsVisible(fullScreen);
                    break;

                case 203:
                    // Replaces the whole config; a missing key yields null, which refreshBars
                    // treats as no per-button limits and no controlsEnabled check.
                    showState = (PlaybackConfig) extras.getSerializable("showState");
                    refreshBars();
                    break;

                default:
                    break;
            }
        }
        // Every event except the first 200 also reaches the base class, including a null event.
        return super.onInterceptEvent(event);
    }
}
