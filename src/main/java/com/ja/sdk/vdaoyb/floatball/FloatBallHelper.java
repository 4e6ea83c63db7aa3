/*
 * Shows, positions and persists a draggable floating ball through FloatingManager, keeping shared
 * state in the static fields of DockState. showFloatBallIfAllowed attaches a fresh view and then
 * shows it. attachFloatBallView reads the saved position, which also restores DockState.isRight
 * and a pinned flag, then builds the dock options and attaches them. The view's visibility
 * callback recomputes the dock side, and the dock-end callback writes the new position to the
 * "floating_item" preferences. updateFloatBall saves the position for the current side, then hides
 * and removes the view.
 */
package com.ja.sdk.vdaoyb.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.ja.library.ui.FloatBallManagerActivity;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.floating.BaseFloatView;
import com.ja.sdk.floating.DockEndListener;
import com.ja.sdk.floating.DockState;
import com.ja.sdk.floating.DragListener;
import com.ja.sdk.core.floating.FloatingManager;
import com.ja.sdk.floating.VisibilityListener;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.DisplayUtil;
import com.ja.sdk.core.util.OrientationUtil;

/**
 * 悬浮球业务工具类（FloatBallHelper）。
 * <p>
 * 封装悬浮球的生命周期：构造并挂载视图、更新位置/状态、
 * 点击/拖拽/可见性/停靠等监听回调、以及相关 SharedPreferences 持久化。
 * 使用 {@link FloatingManager} 进行底层窗口管理。
 */
public class FloatBallHelper {

    /**
     * 刷新 {@link DockState#isRight}（见 {@link #resolveSideByPosition}）。
     *
     * @param context 上下文
     * @param isInit  为 true 时直接设为靠右
     */
    public static void updateSide(Context context, boolean isInit) {
        // Called by the visibility listener in landscape.
        resolveSideByPosition(context, isInit);
    }

    /**
     * 刷新 {@link DockState#isRight}（见 {@link #resolveSide}）。
     *
     * @param context 上下文
     * @param isInit  为 true 时直接设为靠右
     */
    public static void refreshSide(Context context, boolean isInit) {
        // Called by the visibility listener in portrait.
        resolveSide(context, isInit);
    }

    /**
     * 传入 true 或横屏时，直接以传入值作为 isRight；
     * 否则根据悬浮球 X 坐标与自动停靠开关决定靠左/靠右。
     *
     * @param context        上下文
     * @param activeLicence  行为提示 / 配置开关
     */
    public static void resolveSide(Context context, boolean activeLicence) {
        // isRight: true = 停靠右侧
        if (!activeLicence && !OrientationUtil.isLandscape(context)) {
            // Example: on a 1080 px wide screen where 275 dp is 825 px, the threshold is 255, so a
            // ball at x 300 docks right when autoDock is on.
            int threshold = DockState.getScreenWidth(context) - DisplayUtil.dpToPx(context, 275.0f);
            if (getFloatBallInfo() != null && getFloatBallInfo().getX() >= threshold && DockState.autoDock) {
             //停靠右侧
                DockState.isRight = true;
                return;
            }
            DockState.isRight = false;
            return;
        }
        // Reached when activeLicence is true or the screen is landscape, so landscape with false
        // always docks left.
        DockState.isRight = activeLicence;
    }

    /**
     * 在广告未展示且已登录时展示悬浮球。
     */
    public static void showFloatBallIfAllowed(Activity currentActivity) {
        // Attaching must come before restoreFloatBall, which only shows the view FloatingManager
        // currently holds; exceptions are printed and swallowed.
        if (!AdActivationHelper.isAdShowing(currentActivity) && UserSession.isLoggedIn()) {
            try {
                attachFloatBall(currentActivity);
                restoreFloatBall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 先移除再添加悬浮球；点击打开 {@link FloatBallManagerActivity}。
     *
     * @param currentActivity 当前 Activity
     */
    public static void attachFloatBall(Activity currentActivity) {
        // Removing first keeps FloatingManager from still holding a previous ball when the new one
        // is attached.
        removeFloatBall();
        attachFloatBallView(currentActivity, new ClickListener() {
            @Override
            public void handleClick(View view) {
                // Uses the captured Activity, so the click launches the manager screen from the
                // Activity passed to this method.
                currentActivity.startActivity(new Intent(currentActivity, FloatBallManagerActivity.class));
            }
        });
    }

    /**
     * 登录态下根据横竖屏与停靠位保存位置，并隐藏、移除悬浮视图。
     */
    public static void updateFloatBall(Activity currentActivity) {
        if (UserSession.isLoggedIn()) {
            try {
                // In portrait on the right, x is saved as the screen width minus the 50 dp ball
                // width, so the ball reattaches flush to the right edge. Landscape defers to
                // placeFloatBall, and portrait on the left saves nothing.
                if (DockState.isRight && getFloatBallInfo() != null) {
                    if (DockState.landscape) {
                        placeFloatBall(currentActivity);
                    } else {
                        saveFloatBallPosition(currentActivity, DockState.getScreenWidth(currentActivity) - DisplayUtil.dpToPx(currentActivity, 50.0f), getFloatBallInfo().getY());
                    }
                } else if (DockState.landscape) {
                    placeFloatBall(currentActivity);
                }
                // Hiding happens before removal, and both steps run only if a view is attached.
                if (getFloatBallInfo() != null) {
                    recycleFloatBall();
                    removeFloatBall();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用 {@link FloatingManager.DockOptions} 构造并 {@code attach} 小球视图。
     */
    public static void attachFloatBallView(Context context, View.OnClickListener clickListener) {
        // These DockState values are set before inflating and attaching, so the visibility
        // listener and updateFloatBall see the orientation captured at attach time.
        DockState.landscape = OrientationUtil.isLandscape(context);
        DockState.ballWidth = DisplayUtil.dpToPx(context, 50.0f);
        DockState.ballHeight = DisplayUtil.dpToPx(context, 50.0f);
        // inflateView must run before getView, which returns the view that inflateView stored.
        FloatBallView.getInstance().inflateView(context);
        View ballView = FloatBallView.getInstance().getView();
        int viewWidthPx = DisplayUtil.dpToPx(context, 50.0f);
        int viewHeightPx = DisplayUtil.dpToPx(context, 50.0f);
        FloatingManager.DockOptions dockOptions = FloatingManager.create(context)
                .setView(ballView) // 设置悬浮球视图
                .setDragView(ballView)    // 设置可拖拽视图，这里将其设置为ballView，表示可以拖拽该视图
                .setWidth(viewWidthPx)  // 设置悬浮球视图宽度
                .setHeight(viewHeightPx)
                .setDockMode(3) // 设置停靠模式
                .setAnimation(500L, new BounceInterpolator()) // 设置停靠动画
                .setAutoDock(false) // 设置是否自动停靠
                .setVisibilityListener(new VisibilityListener() {   // 设置悬浮球视图可见性改变的监听器
                    @Override
                    public void onVisibilityChanged(View view, boolean isVisible) {
                        if (DockState.landscape) {
                            updateSide(context, isVisible);
                        } else {
                            refreshSide(context, isVisible);
                        }
                    }
                })
                .setDockEndListener(new DockEndListener() {
                    @Override
                    public void onDockEnd(int x, int y) {
                        saveFloatBallPosition(context, x, y);
                    }
                })
                .setDragListener(new DragListener() {
                    @Override
                    public void onDrag(int x, int y) {
                    }
                })
                .setClickListener(clickListener) // 设置悬浮球视图单击事件监听器
                .setPosition(DisplayUtil.dpToPx(context, 25.0f), DockState.getScreenHeight(context) - DisplayUtil.dpToPx(context, 100.0f));  // 设置悬浮球视图位置
        // Loading also sets DockState.isRight and one pinned flag from preferences, so side state
        // is restored before attach.
        int[] ballPosition = loadFloatBallPosition(context);
        // A saved position counts if either coordinate is non-negative; both default to -1 when
        // nothing was saved.
        if (ballPosition[0] >= 0 || ballPosition[1] >= 0) {
            // 屏幕宽度
            int screenWidth = DockState.getScreenWidth(context);
            // 悬浮球 X 位置
            int floatBallX = ballPosition[0];
            // 悬浮球是否在屏幕右侧
            boolean isRightSide = floatBallX * 2 + viewWidthPx > screenWidth;
            // 如果不是横屏且在屏幕右侧
            if (!DockState.landscape && isRightSide) {
                // 贴右边
                // "Right side" means the ball's centre is past mid-screen, x*2 + w > W. With
                // W=1080 and w=150, that is x > 465. Portrait then snaps to the right edge at the
                // saved Y.
                dockOptions.setX(screenWidth - viewWidthPx).setY(ballPosition[1]);
            } else {
                // 设置悬浮球 X 和 Y 坐标
                dockOptions.setX(floatBallX).setY(ballPosition[1]);
            }
        } else if (DockState.landscape) {
            // 没有保存的位置且是横屏,设置悬浮球默认位置
            dockOptions.setX(DockState.defaultX).setY(200);
        } else {
            // With no saved position in portrait, the ball keeps the default from setPosition, 25
            // dp from the left and 100 dp above the bottom, and gets alpha and scale animations.
            dockOptions.setAlphaAnimation(0, 0.0F)
                    .setScaleAnimation(1, 0.3F);

        }

        // Nothing appears until attach runs on the fully configured options.
        dockOptions.attach();
    }

    /**
     * 传入 true 时直接设为靠右；否则结合悬浮球 X 坐标、{@link DockState#floatX}
     * 与 {@link DockState#autoDock} 得出 {@code isRight}。
     */
    public static void resolveSideByPosition(Context context, boolean initial) {
        if (!initial) {
            int edgeThreshold = DockState.getScreenWidth(context) - DisplayUtil.dpToPx(context, 275.0f);
            // halfScreen holds the full screen width and the next check halves it: with a width of
            // 1080, a floatX of 600 exceeds 540 and docks right when autoDock is on.
            int halfScreen = DockState.getScreenWidth(context);
            if (getFloatBallInfo() != null && getFloatBallInfo().getX() >= edgeThreshold && DockState.autoDock) {
                // 将悬浮球设为停靠在右侧
                DockState.isRight = true;
                return;
            } else if (DockState.floatX > halfScreen / 2 && DockState.autoDock) {
                // 位于屏幕右半边时停靠在右侧
                DockState.isRight = true;
                return;
            }
            DockState.isRight = false;
            return;
        }
        // Reached only when initial is true, so this always sets the right side.
        DockState.isRight = initial;
    }

    /**
     * 保存当前坐标；自动停靠且不靠右（或停靠位为左侧）时纵坐标使用 {@link DockState#savedY}，
     * 并按停靠位做一次调整。
     */
    public static void placeFloatBall(Activity currentActivity) {
        // Requires an attached view, because getX and getY are called on it directly.
        int x = getFloatBallInfo().getX();
        int y = getFloatBallInfo().getY();
        // Example: with autoDock on, the ball docked left and savedY 400, y becomes 400 whatever
        // the current Y is.
        if (DockState.autoDock && (!DockState.isRight || DockState.pinnedLeft)) {
            y = DockState.savedY;
        }
        // The pending adjustment applies once and is then cleared. pinnedBottom with y 600 saves y
        // 525, and pinnedRight with x 900 saves x 825. pinnedLeft moves x to 20 only when
        // pinnedBottom is false, and pinnedTop sets y to 0.
        if (DockState.adjustPending) {
            if (DockState.pinnedBottom) {
                y = y - 75;
            } else if (DockState.pinnedLeft) {
                x = 20;
            }
            if (DockState.pinnedTop) {
                y = 0;
            }
            if (DockState.pinnedRight) {
                x = x - 75;
            }

            DockState.adjustPending = false;
        }
        saveFloatBallPosition(currentActivity, x, y);
    }

    /**
     * 获取当前的 {@link BaseFloatView}（悬浮球）。
     */
    public static BaseFloatView getFloatBallInfo() {
        // May be null when no ball is attached, which is why the helpers below check it.
        return FloatingManager.getFloatView();
    }

    /**
     * Removes the view from FloatingManager only when one is attached.
     */
    public static void removeFloatBall() {
        if (getFloatBallInfo() != null) {
            FloatingManager.removeCurrent();
        }
    }

    /**
     * Hides the view without removing it, so restoreFloatBall can show it again.
     */
    public static void recycleFloatBall() {
        if (getFloatBallInfo() != null) {
            getFloatBallInfo().hide();
        }
    }

    /**
     * 调用 {@link BaseFloatView#show()} 显示悬浮球。
     */
    public static void restoreFloatBall() {
        if (getFloatBallInfo() != null) {
            getFloatBallInfo().show();
        }
    }

    /**
     * 落盘悬浮球参数：坐标、停靠侧、以及基于 pinned* 的 {@code buyxy} 编码。
     */
    public static void saveFloatBallPosition(Context context, int x, int y) {
        if (context == null) {
            return;
        }
        // loadFloatBallPosition reads back the same "floating_item" file and keys.
        SharedPreferences sp = context.getSharedPreferences("floating_item", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("floating_x", x);
        editor.putInt("floating_y", y);
        // isRight
        editor.putBoolean("floating_isRight", DockState.isRight);
        // 停靠位
        if (DockState.pinnedBottom) {
            // Later checks overwrite earlier ones, so right (3) beats top (1), which beats bottom
            // (2) or left (4). If no pinned flag is set, the stored code is left unchanged.
            editor.putInt("floating_BuyXY", 2);
        } else if (DockState.pinnedLeft) {
            editor.putInt("floating_BuyXY", 4);
        }

        if (DockState.pinnedTop) {
            editor.putInt("floating_BuyXY", 1);
        }

        if (DockState.pinnedRight) {
            editor.putInt("floating_BuyXY", 3);
        }
        // apply writes to disk asynchronously, while the in-memory preferences reflect the change
        // at once.
        editor.apply();
    }

    /**
     * 读取悬浮坐标与侧边、以及 pinned 编码；缺省 {@code buyxy==4} 时默认为左侧停靠语义。
     *
     * @return {@code [x, y]}，无有效值时可能为 {@code [-1, -1]}
     */
    public static int[] loadFloatBallPosition(Context context) {
        if (context == null) {
            return new int[]{-1, -1};
        }
        SharedPreferences sp = context.getSharedPreferences("floating_item", Context.MODE_PRIVATE);
        // -1 marks an absent coordinate, which attachFloatBallView treats as no saved position.
        int x = sp.getInt("floating_x", -1);
        int y = sp.getInt("floating_y", -1);
        // isRight
        DockState.isRight = sp.getBoolean("floating_isRight", false);
        // 停靠位
        int buyXY = sp.getInt("floating_BuyXY", 4); // 默认是左侧
        // Sets one flag to true and never clears the others; an unknown code sets none.
        switch (buyXY) {
            case 2:
                DockState.pinnedBottom = true;
                break;
            case 4:
                DockState.pinnedLeft = true;
                break;
            case 1:
                DockState.pinnedTop = true;
                break;
            case 3:
                DockState.pinnedRight = true;
                break;
        }
        return new int[]{x, y};
    }
}
