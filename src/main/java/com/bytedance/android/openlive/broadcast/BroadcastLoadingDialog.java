package com.bytedance.android.openlive.broadcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Holds one loading dialog for the whole process, built on the first show from an activity and
 * reused while later calls come from that same activity.
 */
public class BroadcastLoadingDialog {
    static Dialog loadingDialog;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true only when a showing dialog was actually closed.
     */
    public static boolean dismiss() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "9131874b9dc174836d9bc2a1045305a7");
        // A non-null patch result replaces the method body entirely.
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Dialog dialog = loadingDialog;
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        loadingDialog.dismiss();
        return true;
    }

    public static void show(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "58e4d794a023665960c4e0356046733e") == null && activity != null) {
            // The dialog is built once per activity; later calls from the same activity reuse it.
            if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
                float density = activity.getResources().getDisplayMetrics().density;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                View inflate = activity.getLayoutInflater().inflate(DynamicR.getResId("broadcast_init_progress_dialog", "layout"), null);
                inflate.findViewById(DynamicR.getResId("live_progress_cancel", "id")).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "41744bbe50ff612236e84dcc181f52f5") == null) {
                            // Cancel only hides the dialog; the instance stays cached for the next
                            // show.
                            BroadcastLoadingDialog.loadingDialog.dismiss();
                        }
                    }
                });
                builder.setView(inflate);
                loadingDialog = builder.create();
                loadingDialog.setOwnerActivity(activity);
                // Without a window, the dialog is created but not shown now; a later call shows it
                // through the else branch.
                if (loadingDialog.getWindow() != null) {
                    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // A zero dim amount leaves the screen behind the dialog undarkened.
                    loadingDialog.getWindow().setDimAmount(0.0f);
                    loadingDialog.show();
                    // The size is set after show so the dialog's own layout pass cannot replace
                    // it; 92 by 80 dp at density 3.0 gives 276 by 240 pixels.
                    loadingDialog.getWindow().setLayout(Math.round(density * 92.0f), Math.round(density * 80.0f));
                }
            } else if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }
}
