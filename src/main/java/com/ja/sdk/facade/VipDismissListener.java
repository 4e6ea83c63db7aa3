/*
 * Click handler for the VIP dialog's dismiss action. It closes the dialog and, if the callback's
 * do-not-show checkbox was checked, saves the current time for the user, so shouldShowVipInvite
 * stays false while that record is recent.
 */
package com.ja.sdk.facade;

import android.content.Context;
import android.view.View;

import com.ja.library.data.api.JaUser;
import com.ja.sdk.core.dialog.VipDialog;
import com.ja.sdk.core.util.ClickListener;

public class VipDismissListener extends ClickListener {

    public final VipInviteCallback callback;

    public final VipDialog dialog;

    public final Context context;

    public final JaUser user;

    public VipDismissListener(VipInviteCallback vipInviteCallback, VipDialog dialog, Context context, JaUser user) {
        this.callback = vipInviteCallback;
        this.dialog = dialog;
        this.context = context;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (VipInviteCallback.isDaysNotShow(callback)) {
            TimestampStore.getInstance(context).saveTimestamp("ja_vip_days_not_show_last_record_time", user.uid);
        }
    }
}
