package com.ja.sdk.floating;

import android.content.Context;

/**
 * Dock state shared by every dock and the float-ball helper. The docked* flags tell the edge the
 * last free-dock release chose; pinned* and isRight are the saved side of the float ball.
 */
public class DockState {
    public static boolean freeDock;
    public static boolean longPressMode;
    public static boolean dockedTop;
    public static boolean dockedLeft;
    public static boolean dockedRight;
    public static boolean dockedBottom;
    public static boolean reversed;
    public static boolean dockBottom;
    public static boolean edgeHidden;
    public static boolean isRight;
    public static boolean autoDock;
    public static boolean landscape;
    public static boolean pinnedTop;
    public static boolean pinnedLeft;
    public static boolean pinnedRight;
    public static boolean pinnedBottom;
    public static boolean adjustPending;
    public static int dockThreshold;
    public static int lm;
    public static int rm;
    public static int tm;
    public static int bm;
    public static int ballWidth;
    public static int ballHeight;
    public static int floatX;
    public static int savedY;
    public static int defaultX;
    public static Object ballTag;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
