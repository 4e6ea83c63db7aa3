/*
 * Handles the VIP-invite reply. When the server answers 1, it shows the VIP dialog on the main
 * thread after the configured delay, wires both click listeners to it and records the show time.
 * daysNotShow mirrors the dialog's do-not-show checkbox and is read by those listeners.
 */
package com.ja.sdk.facade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ja.library.data.api.JaUser;
import com.ja.library.widgets.CheckboxImageView;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.dialog.VipDialog;
import com.ja.sdk.core.util.Logger2;

public class VipInviteCallback implements ResultCallback {

    public final JaUser user;

    public final Context context;

    public boolean daysNotShow;

    public VipInviteCallback(JaUser user, Context context) {
        this.user = user;
        this.context = context;
        this.daysNotShow = false;
    }

    @Override
    public void onFail(String code, String message) {
        Logger2.log("isVIPInvite onFail: " + message);
    }

    @Override
    public void onSuccess(Object data) {
        Logger2.log("isVIPInvite onSuccess:is_tan=" + data);
        // Any reply other than the Integer 1, including null, shows nothing.
        if (data instanceof Integer && (Integer) data == 1) {
            // The delay is gm_show_time in seconds, so "5" waits 5000 ms; a non-numeric value
            // makes parseLong throw NumberFormatException.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> showVipInviteDialog(user, context),
                    Long.parseLong(SdkFacade.getInstance().getConfig().gm_show_time) * 1000L);
        }
    }

    private void showVipInviteDialog(final JaUser user, final Context context) {
        // Rechecked after the delay: nothing shows if the user logged out or changed, or if the
        // SDK activity is gone or destroyed.
        if (!UserSession.isLoggedIn() || !TextUtils.equals(user.uid, UserSession.buildJaUser().uid) ||
                SdkFacade.getInstance().activity == null || SdkFacade.getInstance().activity.isDestroyed()) {
            return;
        }

        final VipDialog dialog = new VipDialog.Builder(SdkFacade.getInstance().activity).setStyle(1).build();
        dialog.setGotoWebListener(new VipGotoWebListener(this, dialog, context, user));
        dialog.setDismissListener(new VipDismissListener(this, dialog, context, user));
        dialog.setDisappearClickListener(view -> onDaysNotShowToggled(view));
        dialog.show();

        // Saved only after a dialog is shown; shouldShowVipInvite uses this record to hold off the
        // next invite.
        TimestampStore.getInstance(context).saveTimestamp("ja_vip_show_last_record_time", user.uid);
    }

    private void onDaysNotShowToggled(View view) {
        // The clicked view must be a CheckboxImageView; its new checked state becomes daysNotShow.
        daysNotShow = ((CheckboxImageView) view).isChecked();
        Logger2.log("isDaysNotShow=" + daysNotShow);
    }

    public static boolean isDaysNotShow(VipInviteCallback vipInviteCallback) {
        return vipInviteCallback.daysNotShow;
    }
}
