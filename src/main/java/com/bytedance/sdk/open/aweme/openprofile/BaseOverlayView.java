/*
 * Base for overlay views that a subclass defines by a layout resource and a view id. attach
 * inflates the layout into the given parent and finds the view there. setVisible stores a flag and
 * applies it to that view.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseOverlayView {
    protected View view;
    protected boolean visible;

    public void attach(Context context, ViewGroup viewGroup) {
        if (context == null || viewGroup == null) {
            return;
        }
        // With attachToRoot true the layout goes straight into viewGroup, so the view is looked up
        // inside viewGroup; on a null argument view stays null.
        LayoutInflater.from(context).inflate(getLayoutId(), viewGroup, true);
        view = viewGroup.findViewById(getViewId());
    }

    public void onDetach() {
    }

    protected abstract int getLayoutId();

    protected abstract int getViewId();



    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        applyVisibility();
    }

    private void applyVisibility() {
        // Hidden means INVISIBLE rather than GONE, so the overlay keeps its layout space.
        DisplayUtils.setVisibility(view, visible ? View.VISIBLE : View.INVISIBLE);
    }
}
