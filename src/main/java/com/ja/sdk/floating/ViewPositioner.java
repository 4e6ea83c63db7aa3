package com.ja.sdk.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Holds the view in a window of its own and moves it there. x and y are the window's offsets
 * from the edge gravity (top left unless set). The subclasses choose the window type.
 */
public abstract class ViewPositioner {
    public WindowManager windowManager;
    public WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    public View view;
    public boolean attached;

    public ViewPositioner(Context context, int windowType) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.type = windowType;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys stay with the screen below; no limits, so the view may sit half
        // off screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.TOP | Gravity.START;
    }

    public int getX() {
        return params.x;
    }

    public int getY() {
        return params.y;
    }

    public void setInitialPosition(int x, int y) {
        params.x = x;
        params.y = y;
    }

    public void setDockParams(int edge, int x, int y) {
        params.gravity = edge;
        params.x = x;
        params.y = y;
    }

    /** The window takes the view's layout size. */
    public void attachView(View view) {
        this.view = view;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        params.width = lp != null ? lp.width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = lp != null ? lp.height : WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * FloatingDock fires the click itself on release; the view (or, for a group, the children
     * that carry the dock's touch listener) is made clickable so the whole gesture reaches it.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        view.setClickable(true);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setClickable(true);
            }
        }
    }

    public void setAlpha(float alpha) {
        params.alpha = alpha;
        update();
    }

    public void moveTo(int x, int y) {
        params.x = x;
        params.y = y;
        update();
    }

    public void moveToX(int x) {
        params.x = x;
        update();
    }

    public void moveToY(int y) {
        params.y = y;
        update();
    }

    public void show() {
        if (!attached) {
            windowManager.addView(view, params);
            attached = true;
        }
    }

    public void detach() {
        if (attached) {
            windowManager.removeViewImmediate(view);
            attached = false;
        }
    }

    public final void update() {
        if (attached) {
            windowManager.updateViewLayout(view, params);
        }
    }
}
