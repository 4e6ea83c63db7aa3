package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

/**
 * The player's spinner (loading or buffering) and its error message with a retry button.
 */
public class VideoLoadingView extends BaseOverlayView {
    private View progress;
    private TextView errorText;
    private View retryButton;
    private RetryListener retryListener;
    private boolean loading;
    private boolean buffering;

    public interface RetryListener {
        void onRetry();
    }

    @Override
    public void attach(Context context, ViewGroup viewGroup) {
        super.attach(context, viewGroup);
        if (view == null) {
            return;
        }
        progress = view.findViewById(DynamicR.getResId("microapp_m_video_loading_pb", "id"));
        errorText = (TextView) view.findViewById(DynamicR.getResId("microapp_m_video_error_tv", "id"));
        retryButton = view.findViewById(DynamicR.getResId("microapp_m_video_retry_tv", "id"));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showError(false, null);
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        refresh();
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        refresh();
    }

    /** Buffering shows the spinner until the player plays again. */
    public void setBuffering(boolean buffering, int videoState) {
        this.buffering = buffering && videoState != 4;
        refresh();
    }

    public void showBuffering(int videoState) {
        setBuffering(true, videoState);
    }

    public void hideBuffering(int videoState) {
        setBuffering(false, videoState);
    }

    public void showError(boolean error, String message) {
        DisplayUtils.setVisibility(errorText, error ? View.VISIBLE : View.GONE);
        DisplayUtils.setVisibility(retryButton, error ? View.VISIBLE : View.GONE);
        if (error && errorText != null) {
            errorText.setText(message);
        }
        if (error) {
            loading = false;
            buffering = false;
            refresh();
        }
    }

    public void setFullscreen(boolean fullscreen) {
    }

    private void refresh() {
        DisplayUtils.setVisibility(progress, loading || buffering ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return DynamicR.getResId("microapp_m_plugin_loading", "layout");
    }

    @Override
    protected int getViewId() {
        return DynamicR.getResId("microapp_m_video_loading_layout", "id");
    }
}
