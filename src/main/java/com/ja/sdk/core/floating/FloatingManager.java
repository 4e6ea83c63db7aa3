package com.ja.sdk.core.floating;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ja.sdk.floating.BaseFloatView;
import com.ja.sdk.floating.DockEndListener;
import com.ja.sdk.floating.DragListener;
import com.ja.sdk.floating.FloatingDock;
import com.ja.sdk.floating.VisibilityListener;

/**
 * Builds the one floating view: create(context), the setters, then attach(), which makes a
 * FloatingDock from the options. getFloatView() returns it until removeCurrent() destroys it.
 */
public class FloatingManager {
    public static BaseFloatView current;

    public static DockOptions create(Context context) {
        return new DockOptions(context);
    }

    public static BaseFloatView getFloatView() {
        return current;
    }

    public static void removeCurrent() {
        if (current != null) {
            current.onDestroy();
            current = null;
        }
    }

    /**
     * The dock's options (FloatingDock reads these fields). setPosition/setX/setY give both the
     * start position and the target that dock mode 4 returns to. The entry animations take the
     * start value and a step: step n starts after n durations.
     */
    public static class DockOptions {
        public Context context;
        public View view;
        public View anchorView;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int minY;
        public int maxY = Integer.MAX_VALUE;
        public VisibilityListener visibilityListener;
        public DragListener dragListener;
        public DockEndListener dockEndListener;
        public View.OnClickListener clickListener;
        public View.OnTouchListener touchListener;
        public int dockMode;
        public int startX;
        public int startY;
        public int edge = Gravity.TOP | Gravity.START;
        public int targetX;
        public int targetY;
        public int marginX;
        public int marginY;
        public boolean keepVisible;
        public boolean autoDock = true;
        public TimeInterpolator interpolator;
        public long duration = 300;
        public int alphaStep = -1;
        public float alphaFrom;
        public int scaleStep = -1;
        public float scaleFrom;

        public DockOptions(Context context) {
            this.context = context;
        }

        public DockOptions setView(View view) {
            this.view = view;
            return this;
        }

        public DockOptions setDragView(View view) {
            this.anchorView = view;
            return this;
        }

        public DockOptions setWidth(int width) {
            this.width = width;
            return this;
        }

        public DockOptions setHeight(int height) {
            this.height = height;
            return this;
        }

        public DockOptions setDockMode(int dockMode) {
            this.dockMode = dockMode;
            return this;
        }

        public DockOptions setAnimation(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public DockOptions setAutoDock(boolean autoDock) {
            this.autoDock = autoDock;
            return this;
        }

        public DockOptions setVisibilityListener(VisibilityListener listener) {
            this.visibilityListener = listener;
            return this;
        }

        public DockOptions setDockEndListener(DockEndListener listener) {
            this.dockEndListener = listener;
            return this;
        }

        public DockOptions setDragListener(DragListener listener) {
            this.dragListener = listener;
            return this;
        }

        public DockOptions setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public DockOptions setPosition(int x, int y) {
            return setX(x).setY(y);
        }

        public DockOptions setX(int x) {
            startX = targetX = x;
            return this;
        }

        public DockOptions setY(int y) {
            startY = targetY = y;
            return this;
        }

        public DockOptions setAlphaAnimation(int step, float from) {
            alphaStep = step;
            alphaFrom = from;
            return this;
        }

        public DockOptions setScaleAnimation(int step, float from) {
            scaleStep = step;
            scaleFrom = from;
            return this;
        }

        public void attach() {
            removeCurrent();
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            current = new FloatingDock(this);
            if (alphaStep >= 0) {
                view.setAlpha(alphaFrom);
                play(ObjectAnimator.ofFloat(view, "alpha", alphaFrom, 1f), alphaStep);
            }
            if (scaleStep >= 0) {
                view.setScaleX(scaleFrom);
                view.setScaleY(scaleFrom);
                play(ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", scaleFrom, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", scaleFrom, 1f)), scaleStep);
            }
        }

        private void play(Animator animator, int step) {
            animator.setStartDelay(step * duration);
            animator.setDuration(duration);
            animator.start();
        }
    }
}
