package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

/**
 * The big play/pause button in the middle of the player.
 */
public class CenterPlayBar extends BaseOverlayView implements View.OnClickListener {
    private ImageView playButton;
    private OnCenterPlayListener listener;
    private boolean playing;

    public interface OnCenterPlayListener {
        /** play is true when the tap asks to play, false when it asks to pause. */
        void onCenterPlayOrPauseClick(boolean play);
    }

    @Override
    public void attach(Context context, ViewGroup viewGroup) {
        super.attach(context, viewGroup);
        if (view == null) {
            return;
        }
        playButton = (ImageView) view.findViewById(DynamicR.getResId("microapp_m_video_center_play_iv", "id"));
        playButton.setOnClickListener(this);
        updatePlayState(false, false);
    }

    public void setListener(OnCenterPlayListener listener) {
        this.listener = listener;
    }

    /** While a seek is pending the icon keeps its state. */
    public void updatePlayState(boolean playing, boolean seekPending) {
        if (seekPending) {
            return;
        }
        this.playing = playing;
        if (playButton != null) {
            playButton.setImageResource(DynamicR.getResId(playing ? "open_profile_video_pause_icon" : "open_profile_video_play_icon", "drawable"));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setCenterPlayVisibility(boolean visible) {
        DisplayUtils.setVisibility(playButton, visible ? View.VISIBLE : View.GONE);
    }

    public void setFullScreen(boolean fullScreen) {
    }

    @Override
    public void onDetach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCenterPlayOrPauseClick(!playing);
        }
    }

    @Override
    protected int getLayoutId() {
        return DynamicR.getResId("microapp_m_plugin_center_play", "layout");
    }

    @Override
    protected int getViewId() {
        return DynamicR.getResId("microapp_m_video_center_layout", "id");
    }
}
