/*
 * Shows short, centered toasts with custom layouts looked up by name through DynamicR: plain text,
 * text with an icon, or a loading layout. String-resource overloads resolve their text first and
 * then go through the CharSequence methods. The typed overload maps a type string to the loading,
 * tick or cross variant. The plain-text and typed paths check the thread and post to the
 * main-thread executor when called from elsewhere. Overloads without offsets pass 0, 0, and the
 * offsets shift the toast away from the screen center. The class keeps no state between calls.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import jaldalix.android.support.annotation.StringRes;

public class CustomToast {

    /**
     * The type strings for the typed overload: "1" picks the tick icon, "2" the cross icon and "0"
     * the loading layout. Any other non-empty string falls back to a plain toast.
     */
    public static final String SUCCESS_TYPE = "1";
    public static final String FAIL_TYPE = "2";
    public static final String LOADING_TYPE = "0";

    /**
     * Fades the view's alpha from 0 to 1 over 100 ms. Only the plain-text toast runs it; the icon
     * and loading variants appear without the fade.
     */
    private static void setShowAnim(View view) {

        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alphaAnimator.setDuration(100);
        alphaAnimator.start();

    }

    /**
     * The text is formatted with formatArgs through getString. Any Throwable from the lookup or
     * the formatting is swallowed, and then no toast is shown at all.
     */
    public static void showToast(Context context, @StringRes int resId, Object... formatArgs) {
        if (context == null) {
            return;
        }
        String content = null;
        try {
            content = context.getResources().getString(resId, formatArgs);
        } catch (Throwable e) { }

        if (content != null) {
            showToast(context, content);
        }
    }

    /**
     * Works like the formatArgs overload above, then passes the offsets on. A failed lookup shows
     * nothing.
     */
    public static void showToastOffset(Context context, @StringRes int resId,
                                       int xOffset, int yOffset, Object... formatArgs) {
        if (context == null) {
            return;
        }
        String content = null;
        try {
            content = context.getResources().getString(resId, formatArgs);
        } catch (Throwable e) { }

        if (content != null) {
            showToastOffset(context, content, xOffset, yOffset);
        }
    }

    private static void showToastProcedure(Context context, CharSequence content) {
        showToastProcedureOffset(context, content, 0, 0);
    }

    /**
     * Inflates the plain layout with the caller's context and sets its text. This method does no
     * thread check itself; the showToastOffset overloads post to the main thread before they reach
     * it.
     */
    public static void showToastProcedureOffset(Context context, CharSequence content,
                                                int xOffset, int yOffset) {
        // A null context, or null or empty text, returns without showing anything.
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(DynamicR.getResId("jaldalix_layout_custom_toast", "layout"), null);
        UnitUtils.INSTANCE.scaleIfNeed(toastView, 0);
        setShowAnim(toastView);
        TextView textView = toastView.findViewById(DynamicR.getResId("tv_custom_toast", "id"));
        textView.setText(content);

        Toast customToast = new Toast(context.getApplicationContext());
        // The offsets are measured from the screen center. For example, xOffset 0 and yOffset 200
        // keep the toast centered horizontally and move it 200 px off the middle.
        customToast.setGravity(Gravity.CENTER, xOffset, yOffset);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setView(toastView);
        customToast.show();
    }

    public static void showToastWithIcon(Context context, CharSequence content,
                                         Drawable drawable) {
        showToastWithIconOffset(context, content, drawable, 0, 0);
    }

    /**
     * Needs a non-null drawable; a missing context, text or drawable returns silently. Unlike the
     * other public builders, this one does not hop to the main thread.
     */
    public static void showToastWithIconOffset(Context context, CharSequence content,
                                         Drawable drawable, int xOffset, int yOffset) {
        if (context == null || TextUtils.isEmpty(content) || drawable == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(
                DynamicR.getResId("jaldalix_layout_custom_toast_icon", "layout"), null);
        UnitUtils.INSTANCE.scaleIfNeed(toastView, 0);
        ImageView iconImageView = toastView.findViewById(
                DynamicR.getResId("iv_custom_toast_icon", "id"));
        // The drawable is set as the icon view's background, so it is drawn to the view's bounds
        // rather than its own size.
        iconImageView.setBackground(drawable);
        TextView textView = toastView.findViewById(
                DynamicR.getResId("tv_custom_toast_icon", "id"));
        textView.setText(content);

        Toast customToast = new Toast(context.getApplicationContext());
        customToast.setGravity(Gravity.CENTER, xOffset, yOffset);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setView(toastView);
        customToast.show();
    }

    public static void showToastWithLoading(Context context, CharSequence content) {
        showToastWithLoadingOffset(context, content, 0, 0);
    }

    /**
     * Same layout-and-toast steps as the icon variant, but only the text view is filled. No thread
     * hop happens here.
     */
    public static void showToastWithLoadingOffset(Context context, CharSequence content,
                                            int xOffset, int yOffset) {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(
                DynamicR.getResId("jaldalix_layout_custom_toast_loading", "layout"), null);
        UnitUtils.INSTANCE.scaleIfNeed(toastView, 0);
        TextView textView = toastView.findViewById(
                DynamicR.getResId("tv_custom_toast_loading", "id"));
        textView.setText(content);

        Toast customToast = new Toast(context.getApplicationContext());
        customToast.setGravity(Gravity.CENTER, xOffset, yOffset);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setView(toastView);
        customToast.show();
    }

    /**
     * A call with no format arguments binds to this overload rather than the varargs one.
     */
    public static void showToast(Context context, @StringRes int resId) {
        showToastOffset(context, resId, 0, 0);
    }

    public static void showToastOffset(Context context, @StringRes int resId,
                                       int xOffset, int yOffset) {
        if (context == null) {
            return;
        }
        // getText keeps any styled spans in the resource text. A bad resId throws here, because,
        // unlike the formatArgs overloads, this lookup has no catch.
        showToastOffset(context, context.getResources().getText(resId), xOffset, yOffset);
    }

    public static void showToast(Context context, CharSequence content, String type) {
        showToastOffset(context, content, type, 0, 0);
    }

    public static void showToastOffset(Context context, CharSequence content, String type,
                                 int xOffset, int yOffset) {
        // A null or empty type goes to the plain path before the context check. That path drops a
        // null context later, in showToastProcedureOffset.
        if (TextUtils.isEmpty(type)) {
            showToastOffset(context, content, xOffset, yOffset);
            return;
        }
        if (context == null) {
            return;
        }
        // Calls from other threads are posted to the main thread before any branch runs.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    showToastOffset(context, content, type, xOffset, yOffset);
                }
            });
            return;
        }
        // Type is non-null by this point, so the switch cannot throw. For example, "2" loads the
        // drawable named union_drawer_bg_cross and shows it beside the text.
        switch (type) {
            case LOADING_TYPE:
                showToastWithLoadingOffset(context, content, xOffset, yOffset);
                break;
            case SUCCESS_TYPE:
                // The icon drawable is resolved by name on every call. context.getDrawable(int)
                // needs API 21 or higher.
                showToastWithIconOffset(context, content,
                        context.getDrawable(DynamicR.getResId("union_drawer_bg_tick", "drawable")),
                        xOffset, yOffset);
                break;
            case FAIL_TYPE:
                showToastWithIconOffset(context, content,
                        context.getDrawable(DynamicR.getResId("union_drawer_bg_cross", "drawable")),
                        xOffset, yOffset);
                break;
            default:
                showToastOffset(context, content, xOffset, yOffset);
                break;
        }
    }

    public static void showToast(Context context, CharSequence content) {
        showToastOffset(context, content, 0, 0);
    }

    public static void showToastOffset(Context context, CharSequence content,
                                       int xOffset, int yOffset) {
        // On the main thread the toast is built right away. Otherwise the same arguments are
        // captured in a Runnable for the main-thread executor, so the caller returns before the
        // toast exists.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToastProcedureOffset(context, content, xOffset, yOffset);
        } else {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    showToastProcedureOffset(context, content, xOffset, yOffset);
                }
            });
        }
    }

}
