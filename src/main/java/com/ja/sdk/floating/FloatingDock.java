/*
 * Drives a draggable floating view on screen through a ViewPositioner. The constructor copies the
 * DockOptions, picks a positioner and, for some dock modes, installs a touch listener on the
 * anchor view. Touches drag the view; on release it either reports a click or, depending on
 * dockMode, slides to a fixed target or snaps to a screen edge. A 3-second timer then tucks it
 * half off screen and fades it to half opacity until the next tap slides it back. The static
 * DockState flags (freeDock, reversed, longPressMode and the four docked edges) are read and
 * written here and shared with other code. Snap slides run on slideAnimator and tucks and fades on
 * dockAnimator; a touch down cancels both, and onShow, onPause and onDestroy pass lifecycle
 * changes to a DockController that can itself ask for showing or hiding.
 */
package com.ja.sdk.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class FloatingDock extends BaseFloatView {
    /**
     * Set by each ACTION_UP to whether that gesture counted as a tap; within this class it is only
     * read right after being set.
     */
    public boolean pressed;
    public ViewPositioner positioner;
    public View.OnClickListener clickListener;
    public View.OnTouchListener touchListener;
    public VisibilityListener visibilityListener;
    public DragListener dragListener;
    public DockEndListener dockEndListener;
    public DockConfig.DockOptions config;
    public ValueAnimator slideAnimator;
    /**
     * True while the view is on screen; showView and hideView test it so repeated calls do
     * nothing, and onDestroy resets it.
     */
    public boolean shown;
    /**
     * Drag bounds for y, applied after the screen-height clamp and only when DockState.freeDock is
     * false; minY is applied first, so if minY exceeds maxY the result is maxY.
     */
    public int minY;
    public int maxY;
    /**
     * Platform touch slop in pixels; an ACTION_UP whose total movement on either axis exceeds it
     * is not a tap.
     */
    public int touchSlop;
    public DockController dockController;
    /**
     * Set when the auto-dock timer has tucked the view; the next tap then calls showToEdge instead
     * of the click listener and clears it. While it is true, showView does not start the auto-dock
     * timer.
     */
    public boolean longPressed = false;
    /**
     * Copied from DockOptions.autoDock; when false the auto-dock timer still runs but its onFinish
     * does nothing.
     */
    public boolean autoDockEnabled = true;
    /**
     * True until the first showView, which uses positioner.show() instead of toggling visibility;
     * hideView does nothing while it is true.
     */
    public boolean firstShow = true;
    public Context context;
    /**
     * One-shot 3-second countdown (interval equals duration, so onTick has no work): started after
     * show and after each touch release, cancelled on touch down, in cancelAllAnimations and in
     * onDestroy.
     */
    public CountDownTimer autoDockTimer = new CountDownTimer(3000, 3000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (autoDockEnabled) {
                // With free docking the view tucks along whichever edge flag is set; otherwise it
                // tucks toward the nearer left or right side.
                if (DockState.freeDock) {
                    hideToEdge();
                } else {
                    animateToSide();
                }
                // Marks the view as tucked so the next tap restores it rather than firing the
                // click listener.
                longPressed = true;
            }
        }

    };
    public ValueAnimator dockAnimator;
    /**
     * One-shot 5-second countdown started by showView in long-press mode; when it finishes it
     * fires the click listener with the anchor view, as a tap would.
     */
    public CountDownTimer longPressTimer = new CountDownTimer(5000, 5000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if(DockState.longPressMode) {
                clickListener.onClick(getAnchorView());
            }
        }

    };
    /**
     * Cached default interpolator, created once by startSlideAnimation when the options give none.
     */
    public TimeInterpolator interpolator;
    /**
     * When true, drags still update the last touch point but the view is not moved, so no offset
     * builds up that would make it jump later.
     */
    public boolean moveLocked = false;

    /**
     * Listener, bound and context fields are copied from the options first. dockMode 0 picks
     * ModernPositioner on API 25 and up and LegacyPositioner below, and installs no touch listener
     * here. Any other mode uses ModernPositioner and calls initTouchListener, which itself skips
     * mode 1. The positioner is then given the start position, dock parameters, view and click
     * listener.
     */
    public FloatingDock(final DockConfig.DockOptions ext) {
        this.config = ext;
        // 初始化最小和最大Y位置
        minY = ext.minY;
        maxY = ext.maxY;
        anchorView = ext.anchorView;
        visibilityListener = ext.visibilityListener;
        dragListener = ext.dragListener;
        dockEndListener = ext.dockEndListener;
        autoDockEnabled = ext.autoDock;
        final ViewConfiguration vc = ViewConfiguration.get(ext.context);
        // 获取系统认为的最小滑动距离
        this.touchSlop = vc.getScaledTouchSlop();
        this.clickListener = this.config.clickListener;
        this.touchListener = this.config.touchListener;
        this.context = this.config.context;
        if (ext.dockMode == 0) {
            if (Build.VERSION.SDK_INT >= 25) {
                positioner = new ModernPositioner(ext.context);
            } else {
                positioner = new LegacyPositioner(ext.context);
            }
        } else {
            positioner = new ModernPositioner(ext.context);
            initTouchListener();
        }
        positioner.setInitialPosition(config.startX, config.startY);
        positioner.setDockParams(this.config.edge, this.config.targetX, this.config.targetY);
        positioner.attachView(config.view);
        positioner.setClickListener(this.config.clickListener);
        // DockController reports through these callbacks: a hide request always hides, idle hides
        // unless keepVisible is set, and a show request calls showView. onDestroy later
        // unregisters the controller as a broadcast receiver.
        this.dockController = new DockController(this.config.context, this.config.marginX, this.config.marginY, new DockListener() {
            @Override
            public void onHideRequested() {
                hideView();
            }

            @Override
            public void onIdle() {
                if(!config.keepVisible){
                    hideView();
                }
            }

            @Override
            public void onShowRequested() {
                showView();
            }
        });
    }

    /**
     * Optional view from the options, separate from config.view, which getAnchorView returns. When
     * set, hideToEdge and animateToSide use its width, and animateToSide's right-side target
     * changes to the current x plus half that width.
     */
    public View anchorView;

    /**
     * Position is owned by the positioner; this object keeps no coordinates of its own.
     */
    @Override
    public int getX() {
        return positioner.getX();
    }

    @Override
    public int getY() {
        return positioner.getY();
    }

    /**
     * Called on every touch down. The dock animator's listeners are removed before cancelling so
     * its end callback neither starts animateAlpha nor clears the field. The slide animator keeps
     * its listeners, so cancelling still runs its end callbacks, which restore full alpha, report
     * dockEnd where that listener was added, and null slideAnimator.
     */
    public final void cancelAllAnimations() {
        if (dockAnimator != null && dockAnimator.isRunning()) {
            dockAnimator.removeAllListeners();
            dockAnimator.cancel();
        }
        if (slideAnimator != null && slideAnimator.isRunning()) slideAnimator.cancel();
        if (autoDockTimer != null) {
            autoDockTimer.cancel();

        }

    }

    /**
     * Returns config.view, the view that is dragged, shown and hidden; it can differ from the
     * anchorView field.
     */
    public View getAnchorView() {
        return config.view;
    }

    /**
     * INVISIBLE keeps the view's layout space. Does nothing before the first show or when already
     * hidden.
     */
    public void hideView() {
        if (!firstShow && shown) {
            getAnchorView().setVisibility(View.INVISIBLE);
            shown = false;

        }

    }


    /**
     * Resets all four docked-edge flags; the snap logic calls this before setting exactly one of
     * them.
     */
    public final void clearDockFlags() {
        DockState.dockedBottom = false;
        DockState.dockedLeft = false;
        DockState.dockedRight = false;
        DockState.dockedTop = false;

    }

    /**
     * Keeps at most one edge flag set, keeping the first found in the order bottom, left, right,
     * top. After clearDockFlags plus a single assignment it changes nothing.
     */
    public final void updateDockFlags() {
        if (DockState.dockedBottom) {
            DockState.dockedLeft = false;
            DockState.dockedRight = false;
            DockState.dockedTop = false;

        } else if (DockState.dockedLeft) {
            DockState.dockedBottom = false;
            DockState.dockedRight = false;
            DockState.dockedTop = false;

        } else if (DockState.dockedRight) {
            DockState.dockedLeft = false;
            DockState.dockedBottom = false;
            DockState.dockedTop = false;

        } else if (DockState.dockedTop) {
            DockState.dockedLeft = false;
            DockState.dockedRight = false;
            DockState.dockedBottom = false;

        }

    }

    /**
     * Builds one touch listener and attaches it, unless dockMode is 1. The listener returns false,
     * so the view's own touch and click handling still runs, and it forwards every event to the
     * options' touchListener at the end.
     */
    public final void initTouchListener() {
        if (config.dockMode != 1) {
            // Per-gesture state: the down point and time for the tap test, the last point for
            // frame-by-frame drag deltas, and the last computed target position.
            final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                // 按下时的X坐标
                private float downRawX;
                // 按下时的Y坐标
                private float downRawY;
                // 起始时间戳，用于判断是否为长按
                private long downTime;
                // 上一次的X坐标
                private float lastRawX;
                // 上一次的Y坐标
                private float lastRawY;
                // X轴移动偏移量
                private float deltaX;
                // Y轴移动偏移量
                private float deltaY;
                private int startX;
                private int startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int evtAction = event.getAction();
                    // 根据不同的事件类型进行处理
                    switch (evtAction) {
                        // 按下事件
                        case MotionEvent.ACTION_DOWN:
                            // Stop the pending tuck and any running slide, tuck or fade, and
                            // restore full opacity, so a faded or half-hidden view responds at
                            // once.
                            autoDockTimer.cancel();
                            downTime = System.currentTimeMillis();
                            downRawX = lastRawX = event.getRawX();
                            downRawY = lastRawY = event.getRawY();
                            cancelAllAnimations();
                            positioner.setAlpha(1f);
                            break;

                        // 移动事件
                        case MotionEvent.ACTION_MOVE:
                            // Deltas are taken against the previous event, not the down point, so
                            // the view follows the finger step by step. The drag callback fires
                            // only when one step moves at least 10 px on an axis, so a slow drag
                            // with smaller steps never reports.
                            deltaX = event.getRawX() - lastRawX;
                            deltaY = event.getRawY() - lastRawY;
                            if (dragListener != null && (Math.abs(deltaX) >= 10 || Math.abs(deltaY) >= 10)) {
                                dragListener.onDrag((int) event.getRawX(), (int) event.getRawY());
                            }
                            // 计算新的位置
                            startX = (int) (positioner.getX() + deltaX);
                            startY = (int) (positioner.getY() + deltaY);
                            // This local maxY shadows the field: it is the screen height minus the
                            // view height, so y stays in [0, maxY]; x is never clamped. Example:
                            // screen 2000, view 150 gives maxY 1850, and a drag to 1900 is held at
                            // 1850.
                            int maxY = DockState.getScreenHeight(config.context) - getAnchorView().getHeight();
                            // 限制Y轴在屏幕范围内
                            if (startY < 0) {
                                startY = 0;
                            } else if (startY > maxY) {
                                startY = maxY;
                            }
                            // Without free docking the y range is narrowed further to the
                            // configured field bounds, read as FloatingDock.this.maxY because of
                            // the local.
                            if (!DockState.freeDock) {
                                // 限制Y轴在指定范围内
                                if (startY < minY) {
                                    startY = minY;
                                }
                                if (startY > FloatingDock.this.maxY) {
                                    startY = FloatingDock.this.maxY;
                                }
                            }
                            // 移动视图到新位置
                            if (!moveLocked) positioner.moveTo(startX, startY);
                            // 更新最后触摸点坐标
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            break;

                        // 抬起事件
                        case MotionEvent.ACTION_UP:
                            // A tap needs the gesture to last at most 500 ms and the total
                            // movement from the down point to the last MOVE position to stay
                            // within touchSlop on both axes; the UP event's own coordinates are
                            // not used. Example: touchSlop 24 with the last point 30 px right of
                            // the down point is not a tap.
                            final long upTime = System.currentTimeMillis();
                            pressed = true;
                            final float upDeltaX = lastRawX - downRawX;
                            final float upDeltaY = lastRawY - downRawY;
                            // 判断是否为长按或移动超过touchSlop
                            if (upTime - downTime > 500 || Math.abs(upDeltaX) > touchSlop || Math.abs(upDeltaY) > touchSlop) {
                                pressed = false;
                            }
                            // A tap on a tucked view brings it back fully onto the screen instead
                            // of clicking; otherwise it goes to the click listener.
                            if (pressed) {
                                if (longPressed) {
                                    showToEdge();
                                    longPressed = false;
                                } else if (FloatingDock.this.clickListener != null) {
                                    FloatingDock.this.clickListener.onClick(v);
                                }
                            }
                            // Only modes 4 and 3 animate on release; other modes leave the view
                            // where it was dropped, but every mode restarts the auto-dock timer
                            // below.
                            switch (config.dockMode) {
                                // Mode 4 slides both axes together from the current position to
                                // the configured target point.
                                case 4:
                                    // 创建平滑移动动画
                                    final PropertyValuesHolder holderX = PropertyValuesHolder.ofInt("x", positioner.getX(), config.targetX);
                                    final PropertyValuesHolder holderY = PropertyValuesHolder.ofInt("y", positioner.getY(), config.targetY);
                                    slideAnimator = ValueAnimator.ofPropertyValuesHolder(holderX, holderY);
                                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            final int x = (int) animation.getAnimatedValue("x");
                                            final int y = (int) animation.getAnimatedValue("y");
                                            positioner.moveTo(x, y);
                                        }
                                    });
                                    startSlideAnimation();
                                    break;
                                // Mode 3 snaps to an edge. The position is read once here, and
                                // every frame of the slide uses these captured values for the axis
                                // that is not animated.
                                case 3:
                                    // 获取屏幕宽度
                                    final int screenWidth = DockState.getScreenWidth(config.context);
                                    final int screenHeight = DockState.getScreenHeight(config.context);
                                    // margin is DockState.dockThreshold; it only takes part in the
                                    // long-press left-edge test, and the update listener below
                                    // declares its own margin.
                                    final int margin = DockState.dockThreshold;
                                    DensityUtil.dpToPx(context, 275);
                                    final int viewCenterX = positioner.getX();
                                    // borderX and borderY are the largest x and y that keep the
                                    // whole view on screen.
                                    final int borderX = screenWidth - getAnchorView().getWidth();
                                    final int viewCenterY = positioner.getY();
                                    final int borderY = screenHeight - getAnchorView().getHeight();
                                    // 判断是否需要吸附到边缘
                                    boolean dockToLeft = false;
                                    // When dockToLeft is true the target is the right border,
                                    // since targetX below becomes screenWidth minus the width.
                                    boolean dockToTop = false;
                                    // 如果视图中心点超过屏幕中心，则吸附到右侧
                                    if (DockState.freeDock) {
                                        // With free docking the halves are judged by the view's x
                                        // and y against half the screen; dockToTop set means y is
                                        // in the lower half.
                                        if (viewCenterX > screenWidth / 2) {
                                            dockToLeft = true;
                                        }
                                        if (viewCenterY > screenHeight / 2) {
                                            dockToTop = true;
                                        }
                                    } else if (viewCenterX * 2 + getAnchorView().getWidth() > screenWidth) {
                                        // Otherwise the view's centre is compared with the screen
                                        // centre as x*2 + width > screenWidth. Example: screen
                                        // 1080, width 120, x 500 gives 1120 > 1080, so the target
                                        // is 960; x 400 gives 920, so the target is 0.
                                        dockToLeft = true;
                                    }
                                    // The listener hears the chosen side before the slide starts.
                                    if (visibilityListener != null) {
                                        visibilityListener.onVisibilityChanged(getAnchorView(), dockToLeft);
                                    }

                                    // 计算目标X位置
                                    int targetX = dockToLeft ? screenWidth - getAnchorView().getWidth() : 0;
                                    // Free docking picks one of four edges, clears the edge flags,
                                    // sets that one and animates only the axis that crosses to it:
                                    // top to y 0, left to x 0, right to borderX, bottom to
                                    // borderY.
                                    if (DockState.freeDock) {
                                        // distanceToLeft and distanceToTop measure from
                                        // screenWidth less DockState.rm to x, and from
                                        // screenHeight less DockState.tm to y; margin1 is 25 dp.
                                        final int distanceToLeft = Math.abs(screenWidth - DockState.rm - viewCenterX);
                                        final int distanceToTop = Math.abs(screenHeight - DockState.tm - viewCenterY);
                                        final int margin1 = DensityUtil.dpToPx(context, 25);
                                        // In long-press mode the edges are tested in the order
                                        // top, left, right, bottom; the reversed and plain
                                        // branches differ only in comparing y with 25 dp by <= or
                                        // <.
                                        if (DockState.longPressMode) {
                                            // xLeft and xLeft1 are the screen width and height
                                            // less the DockState insets named; when xLeft <=
                                            // xLeft1, a view that fails the top and left tests
                                            // goes right rather than bottom.
                                            final int xLeft = screenWidth - DockState.lm - DockState.rm;
                                            final int xLeft1 = screenHeight - DockState.bm - DockState.rm;
                                            if (DockState.reversed) {
                                                // Top wins when y is in the upper half, the view is
                                                // nearer the top than the left (x > y) or within 25
                                                // dp of the top, y is less than xLeft, and x is past
                                                // 25 dp.
                                                if (!dockToTop && (viewCenterX > viewCenterY || viewCenterY <= DensityUtil.dpToPx(context, 25)) && xLeft > viewCenterY && viewCenterX > margin1) {
                                                    clearDockFlags();
                                                    DockState.dockedTop = true;
                                                    updateDockFlags();
                                                    slideAnimator = ValueAnimator.ofInt(viewCenterY, 0);

                                                } else if (viewCenterX < viewCenterY && viewCenterX <= margin) {
                                                    // Left needs x < y and x within dockThreshold of the
                                                    // left side.
                                                    clearDockFlags();
                                                    DockState.dockedLeft = true;
                                                    updateDockFlags();
                                                    slideAnimator = ValueAnimator.ofInt(viewCenterX, 0);

                                                } else if ((viewCenterX > viewCenterY && screenWidth - DockState.lm < distanceToTop) || xLeft <= xLeft1) {
                                                    clearDockFlags();
                                                    DockState.dockedRight = true;
                                                    updateDockFlags();
                                                    slideAnimator = ValueAnimator.ofInt(viewCenterX, borderX);
                                                } else {
                                                    clearDockFlags();
                                                    DockState.dockedBottom = true;
                                                    updateDockFlags();
                                                    slideAnimator = ValueAnimator.ofInt(viewCenterY, borderY);

                                                }

                                            } else {
                                                if (!dockToTop && (viewCenterX > viewCenterY || viewCenterY < DensityUtil.dpToPx(context, 25)) && xLeft > viewCenterY && viewCenterX > margin1) {
                                                    clearDockFlags();
                                                    DockState.dockedTop = true;
                                                    updateDockFlags();
                                                    slideAnimator = ValueAnimator.ofInt(viewCenterY, 0);

                                                } else if (viewCenterX < viewCenterY && viewCenterX <= margin) {
                                                    clearDockFlags();
                                                    DockState.dockedLeft = true;
                                                    updateDockFlags();
                                                    slideAnimator = ValueAnimator.ofInt(viewCenterX, 0);

                                                } else if ((viewCenterX > viewCenterY && screenWidth - DockState.lm < distanceToTop) || (xLeft <= xLeft1)) {
                                                    clearDockFlags();
                                                    DockState.dockedRight = true;
                                                    updateDockFlags();
                                                    slideAnimator = ValueAnimator.ofInt(viewCenterX, borderX);
                                                } else {
                                                    clearDockFlags();
                                                    DockState.dockedBottom = true;
                                                    updateDockFlags();
                                                    slideAnimator = ValueAnimator.ofInt(viewCenterY, borderY);
                                                }
                                            }
                                        } else if (DockState.reversed) {
                                            // Without long-press mode the order is top, left,
                                            // bottom, with right as the fallback, and the reversed
                                            // and plain branches make the same choice. Top needs
                                            // the upper half and either x > y with distanceToLeft
                                            // > y, or y exactly 0.
                                            if (!dockToTop && (viewCenterX > viewCenterY && distanceToLeft > viewCenterY || viewCenterY == 0)) {
                                                clearDockFlags();
                                                DockState.dockedTop = true;
                                                updateDockFlags();
                                                slideAnimator = ValueAnimator.ofInt(viewCenterY, 0);
                                            } else if (viewCenterX < viewCenterY && (distanceToTop > viewCenterX)) {
                                                // Left is chosen when x < y and distanceToTop
                                                // exceeds x.
                                                clearDockFlags();
                                                DockState.dockedLeft = true;
                                                updateDockFlags();
                                                slideAnimator = ValueAnimator.ofInt(viewCenterX, 0);
                                            } else if (dockToTop && (distanceToTop < distanceToLeft)) {
                                                // Bottom is chosen only for a view in the lower half
                                                // whose distanceToTop is smaller than
                                                // distanceToLeft; everything else goes right.
                                                clearDockFlags();
                                                DockState.dockedBottom = true;
                                                updateDockFlags();
                                                slideAnimator = ValueAnimator.ofInt(viewCenterY, borderY);

                                            } else {
                                                clearDockFlags();
                                                DockState.dockedRight = true;
                                                updateDockFlags();
                                                slideAnimator = ValueAnimator.ofInt(viewCenterX, borderX);

                                            }

                                        } else {
                                            if (!dockToTop && (viewCenterX > viewCenterY && distanceToLeft > viewCenterY || viewCenterY == 0)) {
                                                clearDockFlags();
                                                DockState.dockedTop = true;
                                                updateDockFlags();
                                                slideAnimator = ValueAnimator.ofInt(viewCenterY, 0);
                                            } else if (viewCenterX < viewCenterY && (distanceToTop > viewCenterX)) {
                                                clearDockFlags();
                                                DockState.dockedLeft = true;
                                                updateDockFlags();
                                                slideAnimator = ValueAnimator.ofInt(viewCenterX, 0);
                                            } else if (dockToTop && (distanceToTop < distanceToLeft)) {
                                                clearDockFlags();
                                                DockState.dockedBottom = true;
                                                updateDockFlags();
                                                slideAnimator = ValueAnimator.ofInt(viewCenterY, borderY);

                                            } else {
                                                clearDockFlags();
                                                DockState.dockedRight = true;
                                                updateDockFlags();
                                                slideAnimator = ValueAnimator.ofInt(viewCenterX, borderX);

                                            }
                                        }
                                    } else {
                                        // Without free docking only x moves, to targetX; the edge
                                        // flags are left as they were.
                                        slideAnimator = ValueAnimator.ofInt(viewCenterX, targetX);

                                    }

                                    // 添加动画更新监听器
                                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        // Each frame moves the animated axis to the animated value
                                        // and pins the other axis to the value captured at
                                        // release, clamped to stay at least a margin (30 dp, 50 dp
                                        // in some cases) from the neighbouring edges. The dp
                                        // values are converted again on every frame.
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int animatedValue = (int) animation.getAnimatedValue();
                                            // 缩放预留空间
                                            int scaledMargin = DensityUtil.dpToPx(context, 50);
                                            // This 30 dp margin shadows the dockThreshold margin
                                            // of the release code.
                                            int margin = DensityUtil.dpToPx(context, 30);
                                            if (DockState.freeDock) {
                                                if (DockState.reversed) {
                                                    if (DockState.dockedTop) {
                                                        // Top edge: x is clamped into [30 dp, screenWidth -
                                                        // 30 dp - width] and y never goes below 0. Example
                                                        // at 3 px per dp: screen 1080, width 120, captured x
                                                        // 1000 becomes 870.
                                                        int limitX = viewCenterX < screenWidth - margin - getAnchorView().getWidth() ? viewCenterX : screenWidth - margin - getAnchorView().getWidth();
                                                        int safeX = limitX < margin ? margin : limitX;
                                                        int safeY = animatedValue < 0 ? 0 : animatedValue;
                                                        positioner.moveTo(safeX, safeY);

                                                    } else if (DockState.dockedBottom) {
                                                        // Bottom edge: the same x clamp, applied from the
                                                        // low side first; y follows the animation unclamped.
                                                        int limitX = viewCenterX > margin ? viewCenterX : margin;
                                                        int safeX = limitX > screenWidth - margin - getAnchorView().getWidth() ? screenWidth - margin - getAnchorView().getWidth() : limitX;
                                                        positioner.moveTo(safeX, animatedValue);

                                                    } else if (DockState.dockedRight) {
                                                        // Reversed right edge: x is held at screenWidth - 50
                                                        // dp if the animation would leave less than 50 dp to
                                                        // the right. y is kept at least 30 dp and at most
                                                        // screenHeight - 50 dp - height when
                                                        // DockState.dockBottom is set, otherwise
                                                        // screenHeight - 75 dp.
                                                        int rightX = screenWidth - animatedValue < scaledMargin ? screenWidth - scaledMargin : animatedValue;
                                                        int limitY = viewCenterY < margin ? margin : viewCenterY;
                                                        if (DockState.dockBottom) {
                                                            limitY = limitY > screenHeight - scaledMargin - getAnchorView().getHeight() ? screenHeight - scaledMargin - getAnchorView().getHeight() : limitY;
                                                        } else {
                                                            limitY = limitY > (screenHeight - scaledMargin - scaledMargin / 2) ? (screenHeight - scaledMargin - scaledMargin / 2) : limitY;

                                                        }
                                                        positioner.moveTo(rightX, limitY);
                                                    } else {
                                                        // 左侧边缘
                                                        int safeY = viewCenterY < margin ? margin : viewCenterY;
                                                        // Reversed left edge: x follows the animation; the
                                                        // upper limit for y subtracts 50 dp and the height
                                                        // with dockBottom, otherwise 30 dp and the height.
                                                        if (DockState.dockBottom) {
                                                            safeY = safeY > screenHeight - scaledMargin - getAnchorView().getHeight() ? screenHeight - scaledMargin - getAnchorView().getHeight() : safeY;
                                                        } else {
                                                            safeY = safeY > screenHeight - margin - getAnchorView().getHeight() ? screenHeight - margin - getAnchorView().getHeight() : safeY;
                                                        }
                                                        positioner.moveTo(animatedValue, safeY);
                                                    }

                                                } else {
                                                    // The plain branch clamps top and bottom the same
                                                    // way as the reversed one; its right and left edges
                                                    // use only the 30 dp margin.
                                                    if (DockState.dockedTop) {
                                                        int limitX = viewCenterX < screenWidth - margin - getAnchorView().getWidth() ? viewCenterX : screenWidth - margin - getAnchorView().getWidth();
                                                        int safeY = animatedValue < 0 ? 0 : animatedValue;
                                                        int safeX = limitX < margin ? margin : limitX;
                                                        positioner.moveTo(safeX, safeY);

                                                    } else if (DockState.dockedBottom) {
                                                        int limitX = viewCenterX > margin ? viewCenterX : margin;
                                                        int safeX = limitX > screenWidth - margin - getAnchorView().getWidth() ? screenWidth - margin - getAnchorView().getWidth() : limitX;
                                                        positioner.moveTo(safeX, animatedValue);

                                                    } else if (DockState.dockedRight) {
                                                        // Right edge: x is limited to screenWidth - 30 dp
                                                        // and y kept in [30 dp, screenHeight - 60 dp], with
                                                        // no height subtracted. Example at 3 px per dp:
                                                        // screen 1080, width 60, end value 1020 leaves 60 px
                                                        // < 90, so x is held at 990.
                                                        int rightX = screenWidth - animatedValue < margin ? screenWidth - margin : animatedValue;
                                                        int limitY = viewCenterY < margin ? margin : viewCenterY;
                                                        limitY = limitY > screenHeight - margin - margin ? (screenHeight - margin - margin) : limitY;
                                                        positioner.moveTo(rightX, limitY);
                                                    } else {
                                                        // 左侧边缘
                                                        int safeY = viewCenterY < margin ? margin : viewCenterY;
                                                        safeY = safeY > screenHeight - margin - getAnchorView().getHeight() ? screenHeight - margin - getAnchorView().getHeight() : safeY;
                                                        positioner.moveTo(animatedValue, safeY);
                                                    }
                                                }

                                            } else {
                                                // Without free docking only x is animated; y stays
                                                // where the view was dropped.
                                                positioner.moveToX(animatedValue);

                                            }
                                        }
                                    });
                                    // 添加动画监听器
                                    slideAnimator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Reports the final position once the snap slide ends,
                                            // including when a new touch down cancels it.
                                            if (dockEndListener != null) {
                                                dockEndListener.onDockEnd(positioner.getX(), positioner.getY());
                                            }
                                        }
                                    });
                                    startSlideAnimation();
                                    break;
                            }
                            // Restarted on every release, whatever the mode, so the view tucks 3 s
                            // after the last touch unless touched again.
                            autoDockTimer.start();
                            break;

                        default:
                            break;
                    }

                    if (touchListener != null) {
                        touchListener.onTouch(v, event);
                    }
                    // 不消耗事件，让点击事件继续传递
                    return false;
                }
            };
// 如果返回的是ViewGroup，为所有子View设置触摸监听
            if (getAnchorView() instanceof ViewGroup) {
                // Only the current direct children get the listener when the view is a ViewGroup;
                // the group itself and children added later do not.
                ViewGroup viewGroup = (ViewGroup) getAnchorView();
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = viewGroup.getChildAt(i);
                    child.setOnTouchListener(onTouchListener);
                }
            } else {
                getAnchorView().setOnTouchListener(onTouchListener);
            }


        }
    }

    /**
     * The first call shows through the positioner; later calls just make the view VISIBLE. When
     * the view is already shown it returns before touching either timer.
     */
    public void showView() {
        if (firstShow) {
            positioner.show();
            firstShow = false;
            shown = true;
        } else if (!shown) {
            getAnchorView().setVisibility(View.VISIBLE);
            shown = true;
        } else {
            return;
        }
        // The auto-dock countdown is skipped while the view is tucked or in long-press mode;
        // long-press mode instead starts the 5 s timer that fires a click.
        if (!longPressed && !DockState.longPressMode) {
            autoDockTimer.start();
        }

        if (DockState.longPressMode) {
            longPressTimer.start();

        }

    }

    /**
     * Applies the interpolator, a cleanup listener and config.duration to whatever slideAnimator
     * currently holds, then starts it; callers must assign slideAnimator and add their update
     * listener first.
     */
    public final void startSlideAnimation() {
        // With no interpolator in the options, a DecelerateInterpolator is created once and stored
        // into config so later slides reuse it.
        if (config.interpolator == null) {
            if (interpolator == null) interpolator = new DecelerateInterpolator();
            config.interpolator = interpolator;
        }
        slideAnimator.setInterpolator(config.interpolator);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                positioner.setAlpha(1f);
                // The identity check keeps an older animator's end from stripping and nulling a
                // newer one that a later release has already stored in slideAnimator.
                if (slideAnimator == animation) {
                    slideAnimator.removeAllUpdateListeners();
                    slideAnimator.removeAllListeners();
                    slideAnimator = null;
                }
            }
        });
        slideAnimator.setDuration(config.duration).start();
    }

    /**
     * Moves the view half off screen along the docked edge; with no DockState docked flag set it
     * slides to the nearer side as animateToSide does. Half the width is used on both axes.
     * Example: width 120 docked left moves
     * x to -60; docked bottom moves y to borderY + 60.
     */
    public final void hideToEdge() {
        // Set before the edge test, so it is also true when the call falls through to
        // animateToSide.
        DockState.edgeHidden = true;
        View animationView;
        // The half-distance comes from the anchorView field when set, otherwise from the dragged
        // view; borderX and borderY always use the dragged view's size.
        if (anchorView == null) {
            animationView = getAnchorView();
        } else {
            animationView = anchorView;
        }
        int screenWidth = DockState.getScreenWidth(config.context);
        int screenHeight = DockState.getScreenHeight(config.context);
        DensityUtil.dpToPx(context, 50);
        int borderX = screenWidth - getAnchorView().getWidth();
        int borderY = screenHeight - getAnchorView().getHeight();
        int halfAnchorXDistance = animationView.getWidth() / 2;
        int x = positioner.getX();
        int y = positioner.getY();
        // Edge flags are checked in the order top, left, bottom, right; the first one set decides
        // the axis and the target.
        if (DockState.dockedTop) {
            dockAnimator = ValueAnimator.ofInt(y, -halfAnchorXDistance);
        } else if (DockState.dockedLeft) {
            dockAnimator = ValueAnimator.ofInt(x, -halfAnchorXDistance);
        } else if (DockState.dockedBottom) {
            dockAnimator = ValueAnimator.ofInt(y, borderY + halfAnchorXDistance);
        } else if (DockState.dockedRight) {
            dockAnimator = ValueAnimator.ofInt(x, borderX + halfAnchorXDistance);
        } else {
            animateToSide();
            return;
        }

        // Top and bottom animate y, left and right animate x, matching the targets above.
        dockAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if (DockState.dockedTop || DockState.dockedBottom) {
                    positioner.moveToY(animatedValue);
                } else {
                    positioner.moveToX(animatedValue);
                }
            }
        });


        // When the slide ends the field is cleared and the fade to half opacity starts;
        // cancelAllAnimations removes this listener first, so a cancelled tuck does not fade.
        dockAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dockAnimator != null) {
                    dockAnimator.removeAllUpdateListeners();
                    dockAnimator.removeAllListeners();
                    dockAnimator = null;
                }
                animateAlpha();
            }
        });
        dockAnimator.setDuration(config.duration).start();

    }

    /**
     * Fades the view from full to half opacity over config.duration. It reuses dockAnimator, so a
     * touch down's cancelAllAnimations stops the fade, and the DOWN handler then resets alpha to
     * 1.
     */
    public final void animateAlpha() {
        dockAnimator = ValueAnimator.ofFloat(1f,0.5f);
        dockAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                positioner.setAlpha(alpha);
            }
        });

        dockAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dockAnimator != null) {
                    dockAnimator.removeAllUpdateListeners();
                    dockAnimator.removeAllListeners();
                    dockAnimator = null;
                }
            }
        });
        dockAnimator.setDuration(config.duration).start();

    }

    /**
     * Tucks the view horizontally, half off the side its centre is nearer to, then fades it.
     */
    public final void animateToSide() {
        View animationView;
        if (anchorView == null) {
            animationView = getAnchorView();
        } else {
            animationView = anchorView;
        }
        int screenWidth = DockState.getScreenWidth(config.context);
        int halfAnchorXDistance = animationView.getWidth() / 2;
        int x = positioner.getX();
        // Target x: if x*2 + width > screenWidth the view goes right, to screenWidth - half when
        // anchorView is null or to x + half otherwise; else it goes to -half. Example: screen
        // 1080, width 120, no anchorView: x 600 goes to 1020, x 300 goes to -60.
        dockAnimator = ValueAnimator.ofInt(x, x * 2 + animationView.getWidth() > screenWidth ? anchorView == null ? screenWidth - halfAnchorXDistance : x + halfAnchorXDistance : -halfAnchorXDistance);
        dockAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                positioner.moveToX(animatedValue);
            }
        });
        dockAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dockAnimator != null) {
                    dockAnimator.removeAllUpdateListeners();
                    dockAnimator.removeAllListeners();
                    dockAnimator = null;
                }
                animateAlpha();
            }
        });
        dockAnimator.setDuration(config.duration).start();

    }

    /**
     * Undoes a side tuck by sliding x back so the whole view is on screen at the nearer side, the
     * right border or 0. Does nothing with free docking. Example: screen 1080, width 120, tucked
     * at x 1020 gives 2160 > 1080, so x returns to 960.
     */
    public final void showToEdge() {
        if (DockState.freeDock) {
            return;
        }
        View animationView = getAnchorView();
        int x = positioner.getX();
        slideAnimator = ValueAnimator.ofInt(x, x * 2 + animationView.getWidth() > DockState.getScreenWidth(config.context) ? DockState.getScreenWidth(config.context) - animationView.getWidth() : 0);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                positioner.moveToX(animatedValue);
            }
        });
        startSlideAnimation();

    }

    /**
     * Marks the controller active, shows the view and reports the current side to the visibility
     * listener using the same centre test as a release. Example: screen 1080, width 120, x 960
     * gives 2040 > 1080, so true is passed.
     */
    @Override
    public void onShow() {
        dockController.setState(1);
        showView();
        int screenWidth = DockState.getScreenWidth(context);
        boolean dockToLeft = false;
        if (positioner.getX() * 2 + getAnchorView().getWidth() > screenWidth) {
            dockToLeft = true;
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(getAnchorView(), dockToLeft);
        }
    }

    @Override
    public void onPause() {
        // Marks the controller inactive (state 0, against 1 in onShow) and hides the view; no
        // timer is cancelled here.
        dockController.setState(0);
        hideView();
    }

    @Override
    public void onDestroy() {
        // Both timers are cancelled so that neither fires after detach.
        longPressTimer.cancel();
        autoDockTimer.cancel();
        // The positioner detaches the view, and shown is reset so a later showView treats the view
        // as hidden.
        positioner.detach();
        shown = false;
        // Any exception from unregistering, such as when the controller was never registered as a
        // receiver, is ignored so destroy runs to its end.
        try {
            config.context.unregisterReceiver(dockController);
        } catch (Exception e) {
        }
    }
}
