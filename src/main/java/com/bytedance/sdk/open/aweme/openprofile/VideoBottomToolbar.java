/*
 * The bottom control bar of a video overlay. attach lets BaseOverlayView inflate the layout, then
 * finds the play, previous, next and zoom-out buttons, the two time labels and the seek bar by ids
 * resolved at runtime, and wires click and seek handlers that forward to one ToolbarListener.
 * Player state arrives through setPlayState, postUpdateProgress, setDuration and
 * setSecondaryProgress. duration, currentPosition and timeFormat are shared by these paths, and
 * seek bar progress is turned into milliseconds as progress * duration / 100. Methods that use
 * views without null checks need attach to have found them first.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.open.aweme.utils.UIUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

public class VideoBottomToolbar extends BaseOverlayView implements View.OnClickListener, VideoController.LayoutCallback {
    private static final String TAG = "video_BottomToolbarLayout";
    /**
     * May stay null; every callback site checks it, so events are dropped until setListener is
     * called.
     */
    private ToolbarListener listener;

    private ImageView playButton;
    private TextView timeText;
    private SeekBar seekBar;
    private TextView leftTimeText;
    private ImageView previousButton;//上一个按钮
    private ImageView nextButton;//下一个按钮
    private ImageView zoomOutButton;//退出全屏按钮


    private boolean isPlaying;
    private boolean isEnded;
    /**
     * Milliseconds last written to timeText, kept so setDuration can re-render it in a new format.
     */
    private int currentPosition;
    private boolean isFullScreen = true;

    private View seekBarLayout;
    public void setTimeVisibility(boolean visibility) {
    }

    public interface ToolbarListener {
        void onPlayOrPause(boolean playOrPause);

        void onSeekProgress(int progress);

        void onSeekStart();

        void onSeekEnd(int currentPosition, boolean needRollback);

        boolean onSeekBarTouch(View view, MotionEvent event);

        void onProgressDragged(int currentPosition, int newPosition);

        void onFullScreenClick();

        void onNextClick();

        void onZoomOutClick();

        void onPreviousClick();
    }

    @Override
    protected int getLayoutId() {
        return DynamicR.getResId("microapp_m_plugin_bottom_toolbar", "layout");
    }

    @Override
    protected int getViewId() {
        return DynamicR.getResId("microapp_m_video_bottom_layout", "id");
    }

    private void updateLayout() {
    }

    @Override
    public void attach(Context context, ViewGroup root) {
        super.attach(context, root);

        // With no inflated view every child field stays null, and later calls that dereference
        // them without checks would throw.
        if (view == null){
            return;
        }

        playButton = (ImageView) view.findViewById(DynamicR.getResId("microapp_m_video_bottom_play", "id"));
        timeText = (TextView) view.findViewById(DynamicR.getResId("microapp_m_video_time_play", "id"));
        seekBar = (SeekBar) view.findViewById(DynamicR.getResId("microapp_m_video_seekbar", "id"));
        leftTimeText = (TextView) view.findViewById(DynamicR.getResId("microapp_m_video_time_left_time", "id"));
        seekBarLayout = view.findViewById(DynamicR.getResId("microapp_m_video_seekbar_layout", "id"));
        previousButton = (ImageView) view.findViewById(DynamicR.getResId("video_pre_iv", "id"));
        nextButton = (ImageView) view.findViewById(DynamicR.getResId("video_next_iv", "id"));
        zoomOutButton = (ImageView) view.findViewById(DynamicR.getResId("video_zoom_out_play_iv", "id"));

        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Seek bar progress when the drag began, reported as the starting point in
            // onProgressDragged.
            private int originProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label and report a seek, so the setProgress call in
                // syncProgress does not echo back to the listener.
                if (fromUser) { // 由用户拖动触发
                    // Example: progress 30 with duration 200000 gives 30 * 200000 / 100 = 60000
                    // ms.
                    updateCurrentTime(progress * duration / 100);
                    if (listener != null) {
                        listener.onSeekProgress(progress * duration / 100);
                    }
                }
                Log.d(TAG, "onProgressChanged: " + progress + " fromUser: " + fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                originProgress = seekBar.getProgress();
                if (listener != null) {
                    listener.onSeekStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int currProgress = seekBar.getProgress();
                // Passed to onSeekEnd as its needRollback argument.
                boolean isEnable = canSeekTo(currProgress);
                if (listener != null) {
                    // Receives raw seek bar progress values, while onSeekEnd below receives
                    // milliseconds.
                    listener.onProgressDragged(originProgress, currProgress);
                }
                if (listener != null) {
                    listener.onSeekEnd(currProgress * duration / 100, isEnable);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops a parent such as a scrolling container from taking over the drag gesture.
                seekBar.getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    return listener.onSeekBarTouch(v, event);
                }
                // Returning true consumes the event, so with no listener the SeekBar's own touch
                // handling does not run.
                return true;
            }
        });

        updateLayout();
    }

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * True only when the seek bar exists and progress is strictly above the secondary progress,
     * e.g. secondary 40: 40 gives false, 41 gives true.
     */
    public boolean canSeekTo(int progress) {
        return seekBar != null && progress > seekBar.getSecondaryProgress();
    }

    /**
     * Stores the position and renders it with the current timeFormat.
     */
    private void updateCurrentTime(int curr) {
        currentPosition = curr;
        if (timeText != null) {
            timeText.setText(TimeUtils.formatTime(curr, timeFormat));
        }
    }

    public void setPlayState(boolean isPlaying, boolean isEnded) {
        this.isEnded = isEnded;
        this.isPlaying = isPlaying;
        if (playButton != null) {
            // Posting runs the icon change on the button's UI thread queue, so callers on other
            // threads can report state.
            playButton.post(new Runnable() {
                @Override
                public void run() {
                    updatePlayIcon();
                }
            });
        }
    }

    public void postUpdateProgress(final int currPosition, final int duration) {
        // Requires attach to have set seekBarLayout; the update is queued on its UI thread.
        seekBarLayout.post(new Runnable() {
            @Override
            public void run() {
                syncProgress(duration, currPosition);
            }
        });
    }

    private void syncProgress(int duration, int currPosition) {
        // Duration is set first so the time format and total label are ready before the current
        // time is formatted.
        setDuration(duration);
        updateCurrentTime(currPosition);
        if (seekBar != null) {
            seekBar.setProgress(TimeUtils.calculateProgress(currPosition, duration));
        }
    }

    private int duration;

    public void setDuration(int duration) {
        this.duration = duration;
        // Durations over 3,600,000 ms use hours, e.g. 3,600,001 gives h:mm:ss while exactly
        // 3,600,000 stays mm:ss.
        timeFormat = (duration > 60 * 60 * 1000) ? "%d:%02d:%02d" : "%02d:%02d";
        if (leftTimeText != null) {
            leftTimeText.setText(TimeUtils.formatTime(duration, timeFormat));
        }
        // Re-renders the current time so it picks up a format that may have just changed.
        updateCurrentTime(currentPosition);
    }

    public void setProgressPosition(int progressPosition) {
        // Uses seekBar without a null check, so attach must have found it.
        seekBar.setProgress(TimeUtils.calculateProgress(progressPosition,duration));
    }

    public void setProgressColor(int color) {
        //update progressColor
        LayerDrawable progressLayer = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progressDrawable = progressLayer.findDrawableByLayerId(android.R.id.progress);
        if (progressDrawable == null) {
            return;
        }
        // SRC mode replaces the layer's pixels with the given color instead of blending.
        progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC);
    }

    public void setSecondaryProgress(int secondProgress) {
        //设置二级缓存进度
        if (seekBar != null) {
            seekBar.setSecondaryProgress(secondProgress);
        }
    }

    /**
     * Stores the flag and calls updateLayout, which has an empty body.
     */
    public void setFullScreen(boolean isFullScreen) {
        Log.d(TAG, "setFullScreen: " + isFullScreen);
        this.isFullScreen = isFullScreen;
        updateLayout();
    }

    public void setBottomPlayVisibility(boolean bottomPlayVisibility) {
        Log.d(TAG, "setBottomPlayVisibility: " + bottomPlayVisibility);
        UIUtils.setViewVisibility(playButton, bottomPlayVisibility ? View.VISIBLE : View.GONE);
    }

    public void setSpeedControlVisibility(boolean speedControlVisibility) {
        Log.d(TAG, "setSpeedControlVisibility: " + speedControlVisibility);
    }

    /**
     * Minutes:seconds until setDuration picks a format.
     */
    private String timeFormat = "%02d:%02d";

    @Override
    public void onDetach() {
        // Resets progress, buffered progress, time label and play icon so a later attach starts
        // from zero.
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        updateCurrentTime(0);
        // Not playing and not ended, so the icon returns to the plain play image.
        setPlayState(false, false);
    }

    private boolean hidden = false;

    @Override
    public void onClick(View v) {
        // Each click compares the view id with freshly resolved ids; the play button asks for the
        // opposite of the current isPlaying.
        if (v.getId() == DynamicR.getResId("microapp_m_video_bottom_play", "id") && listener != null) {
            listener.onPlayOrPause(!isPlaying);
        } else if (v.getId() == DynamicR.getResId("video_pre_iv", "id") && listener != null) {
            listener.onPreviousClick();
        } else if (v.getId() == DynamicR.getResId("video_next_iv", "id") && listener != null) {
            listener.onNextClick();
        }else if (v.getId() == DynamicR.getResId("video_zoom_out_play_iv","id") && listener != null ){
            listener.onZoomOutClick();
        }
    }

    public void setPreviousVisibility(boolean visibility) {
        // No null check, so attach must have found the button.
        previousButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setNextVisibility(boolean visibility) {
        nextButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setZoomOutVisibility(boolean visibility) {
        zoomOutButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setHint(String hint) {
        // do nothing
    }

    public void setFullScreenVisibility(boolean visibility){
        Log.d(TAG,"setFullScreenVisibility: "+visibility);
    }

    /**
     * 根据播放状态返回播放按钮的图标
     */
    private int getPlayIconResId() {
        // Playing shows the pause icon; stopped after the end shows replay; otherwise play, e.g.
        // isPlaying false and isEnded true gives the replay icon.
        String resId = isPlaying ? "open_profile_video_pause_icon" : (
                isEnded ? "open_profile_video_replay_icon" : "open_profile_video_play_icon");
        return DynamicR.getResId(resId, "drawable");
    }

    private void updatePlayIcon() {
        // Called only through the posted runnable in setPlayState, which has already checked
        // playButton.
        playButton.setImageResource(getPlayIconResId());
    }

    public void setMuteState(boolean showMuteBtn, boolean isMute) {
        Log.d(TAG, "setMuteState,showMuteBtn: " + showMuteBtn + " isMute: " + isMute);
    }

    @Override
    public void showSeekBarLayout() {
        // Requires attach to have set seekBarLayout.
        seekBarLayout.setVisibility(View.VISIBLE);
    }
}
