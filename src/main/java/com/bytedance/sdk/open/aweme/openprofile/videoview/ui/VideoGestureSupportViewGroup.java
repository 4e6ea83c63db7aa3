/*
 * Turns raw touches on this layout into callbacks to every registered GestureListener: touch down,
 * scroll with a locked direction, touch end, and tap or double tap. A single OnTouchListener,
 * installed by the constructor, runs each gesture from ACTION_DOWN through MOVE to UP or CANCEL.
 * It keeps state across events: a copy of the down event, the chosen scroll direction and the time
 * of the last tap. The two enable flags gate scroll callbacks and also pick the nested-scroll axes
 * that are started on down.
 */
package com.bytedance.sdk.open.aweme.openprofile.videoview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class VideoGestureSupportViewGroup extends RelativeLayout {
    private static final String TAG = "VideoGestureSupportViewGroup";
    /**
     * Set these through the setters rather than directly, so that nested scrolling is switched on
     * or off to match them.
     */
    boolean verticalGestureEnabled = false, horizontalGestureEnabled = false;
    public boolean doubleTapEnabled = false;
    /**
     * Private copy of the ACTION_DOWN event. It is the origin for every distance in the gesture
     * and is passed to onScroll, so listeners should not hold on to it past the next down.
     */
    private MotionEvent downEvent = null;
    private long lastTapTime = 0;
    public ArrayList<GestureListener> listeners = new ArrayList<>(2);
    private int touchSlop = ViewConfiguration.getTouchSlop();
    private int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    // null until the touch slop is passed; then 1 : horizontal, 2 : vertical
    private Integer scrollDirection = null;

    public VideoGestureSupportViewGroup(Context context) {
        this(context, null);
    }

    public VideoGestureSupportViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean getHorizontalGestureEnabled() {
        return horizontalGestureEnabled;
    }

    public boolean getVerticalGestureEnabled() {
        return verticalGestureEnabled;
    }

    public VideoGestureSupportViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    private void initTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event == null) return true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The framework reuses the event it passes in, so a copy is obtained; the
                        // previous copy is recycled first so it is not leaked.
                        if (downEvent != null) downEvent.recycle();
                        downEvent = MotionEvent.obtain(event);
                        // Each gesture chooses its direction afresh, and that choice also decides
                        // whether the release counts as a tap.
                        scrollDirection = null;
                        for (GestureListener l : listeners) {
                            l.onTouchDown();
                        }
                        // The two axis constants are distinct bits, so XOR here combines them like
                        // OR; with both flags off, 0 is requested.
                        startNestedScroll((horizontalGestureEnabled ? View.SCROLL_AXIS_HORIZONTAL : 0) ^ (verticalGestureEnabled ? View.SCROLL_AXIS_VERTICAL : 0));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (downEvent != null) {
                            float absY = Math.abs(event.getY() - downEvent.getY());
                            float absX = Math.abs(event.getX() - downEvent.getX());
                            // The direction locks once the larger offset reaches the slop, e.g. dx
                            // 10 and dy 30 with slop 24 gives 2 (vertical), even if later moves
                            // run sideways.
                            if (scrollDirection == null && Math.max(absY, absX) >= touchSlop) {
                                scrollDirection = absY >= absX ? 2 : 1;
                            }
                            if (scrollDirection != null) {
                                if (verticalGestureEnabled || horizontalGestureEnabled) {
                                    for (GestureListener l : listeners) {
                                        l.onScroll(scrollDirection, downEvent, event);
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        for (GestureListener l : listeners) {
                            l.onTouchEnd(event);
                        }
                        stopNestedScroll();
                        // Only a release that never crossed the slop counts as a tap; a cancelled
                        // gesture never does.
                        if (event.getAction() == MotionEvent.ACTION_UP && scrollDirection == null) {
                            // A second tap inside the timeout reports a double tap without
                            // updating lastTapTime, so a third quick tap is treated as a plain tap
                            // again. The first tap has already fired performClick.
                            if (doubleTapEnabled && event.getEventTime() - lastTapTime < doubleTapTimeout) {
                                for (GestureListener l : listeners) {
                                    l.onDoubleTap();
                                }
                            } else {
                                lastTapTime = event.getEventTime();
                                if (v != null) v.performClick();
                            }
                        }
                        break;
                }
                // Every event is consumed, so this view keeps receiving the MOVE and UP events of
                // a gesture it accepted on DOWN.
                return true;
            }
        });
    }

    public void setEnableHorizontalGesture(boolean set) {
        horizontalGestureEnabled = set;
        // Nested scrolling stays enabled while at least one axis is enabled.
        setNestedScrollingEnabled(verticalGestureEnabled || horizontalGestureEnabled);
    }

    public void setEnableVerticalGesture(boolean set) {
        verticalGestureEnabled = set;
        setNestedScrollingEnabled(verticalGestureEnabled || horizontalGestureEnabled);
    }

    public interface GestureListener {
        void onTouchEnd(MotionEvent event);

        /**
         * scrollDirection is 1 for horizontal and 2 for vertical. downEvent is the view's own copy
         * and is recycled on the next touch down.
         */
        void onScroll(Integer scrollDirection, MotionEvent downEvent, MotionEvent event);

        void onDoubleTap();

        void onTouchDown();
    }
}
