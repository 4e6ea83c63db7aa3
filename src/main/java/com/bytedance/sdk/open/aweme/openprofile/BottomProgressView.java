/*
 * Drives a thin progress bar overlay whose layout and id are resolved by name through DynamicR.
 * updateProgress stores the duration and posts the position to the bar's queue. applyProgress then
 * scales it on the UI thread. Every update does nothing until attach has found the bar.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

public class BottomProgressView extends BaseOverlayView{
    private ProgressBar progressBar;
    private int maxProgress;

    private void applyProgress(int progress) {
        // maxProgress is read when the posted task runs. A duration stored after posting is
        // therefore the one used.
        this.progressBar.setProgress(TimeUtils.toProgress(progress, maxProgress));
    }

    @Override
    protected int getLayoutId() {
        return DynamicR.getResId("microapp_m_plugin_bottom_progress", "layout");
    }

    @Override
    protected int getViewId() {
        return DynamicR.getResId("microapp_m_video_bottom_progressbar", "id");
    }


    public void updateProgress(int progress, int duration) {
        if (progressBar != null) {
            // This is stored before posting because applyProgress reads maxProgress later, on the
            // UI thread, and scales the position by it.
            this.maxProgress = duration;
            postProgress(progress);
        }
    }

    /**
     * Posting lets callers on any thread update the bar. If updateProgress was never called,
     * maxProgress is still 0.
     */
    public void postProgress(int currentPosition) {
        if (progressBar != null) {
            progressBar.post(() -> applyProgress(currentPosition));
        }
    }

    @Override
    public void attach(Context context, ViewGroup container) {
        super.attach(context, container);
        // With no view, progressBar stays null and all later updates are skipped.
        if (view == null) {
            return;
        }
        this.progressBar = (ProgressBar) view.findViewById(DynamicR.getResId("microapp_m_video_bottom_progressbar", "id"));
    }

    public void setSecondaryProgress(int progress) {
        if (progressBar != null) {
            // The value is set directly, without posting or scaling.
            this.progressBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public void onDetach() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
    }

    /**
     * 设置进度颜色
     *
     * @param color 进度颜色
     */
    public void setProgressColor(int color) {
        // 获取进度条的图层列表
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();

        // 获取进度图层
        Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);

        // This method needs attach to have found the bar, and needs its progress drawable to be a
        // LayerDrawable. Otherwise the lines above throw. SRC mode replaces the layer's pixels
        // with the color.
        if (backgroundDrawable != null) {
            // 应用新的进度颜色
            backgroundDrawable.setColorFilter(color, PorterDuff.Mode.SRC);
        }
    }

}
