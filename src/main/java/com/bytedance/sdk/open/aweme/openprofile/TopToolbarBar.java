/*
 * Draws a bar across the top of the video that has one working control, the close image. attach
 * lets the base class inflate the layout from getLayoutId, then looks up the close image through
 * DynamicR by name and type and sends its clicks to onClick. onClick passes them on to the
 * registered back listener. The showBackButton flag is only stored here, and VideoToolbarPlugin
 * reads it through isShowBackButton when it decides whether to show this bar.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

public class TopToolbarBar extends BaseOverlayView implements View.OnClickListener {

    private ImageView closeButton;

    public interface OnTopBackClickListener {
        void onBackClick();
    }


    private OnTopBackClickListener backListener;
    /**
     * Defaults to true; VideoToolbarPlugin ANDs this flag into the bar's visibility and sets it
     * from the full-screen state.
     */
    private boolean showBackButton = true;

    @Override
    public void attach(Context context, ViewGroup container) {
        super.attach(context, container);
        // If the base class produced no view, nothing is bound, so no close click can reach the
        // listener.
        if (view == null) {
            return;
        }
        closeButton = (ImageView) view.findViewById(DynamicR.getResId("close_video_iv","id"));
        closeButton.setOnClickListener(this);
    }

    private void hideBackButton() {
    }

    @Override
    protected int getLayoutId() {
        return DynamicR.getResId("microapp_m_plugin_top_toolbar","layout");
    }

    @Override
    protected int getViewId() {
        return DynamicR.getResId("microapp_m_video_top_layout","id");
    }


    public void setOnTopBackClickListener(OnTopBackClickListener backListener2) {
        this.backListener = backListener2;
    }

    public void setShowBackButton(boolean showBackButton2) {
        this.showBackButton = showBackButton2;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Looks up the same id that attach used, so only the close image reaches the listener;
        // with no listener set the click is dropped.
        if (id == DynamicR.getResId("close_video_iv","id")) {
            if (backListener != null) {
                backListener.onBackClick();
            }
        }
    }

}
