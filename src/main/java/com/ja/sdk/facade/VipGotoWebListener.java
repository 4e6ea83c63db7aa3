/*
 * Click handler for the VIP dialog's web action. It closes the dialog, records the do-not-show
 * time when the checkbox was checked, and opens the configured gm_show_url through a browser
 * chooser.
 */
package com.ja.sdk.facade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ja.library.data.api.JaUser;
import com.ja.sdk.core.dialog.VipDialog;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.Logger2;

public class VipGotoWebListener extends ClickListener {
    public final VipInviteCallback callback;
    public final VipDialog dialog;
    public final Context context;
    public final JaUser user;

    public VipGotoWebListener(VipInviteCallback callback, VipDialog dialog, Context context, JaUser user) {
        this.callback = callback;
        this.dialog = dialog;
        this.context = context;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Dismissing and recording come before the browser launch, so both happen even if starting
        // the activity throws.
        dialog.dismiss();
        if (VipInviteCallback.isDaysNotShow(callback)) {
            TimestampStore.getInstance(context).saveTimestamp("ja_vip_days_not_show_last_record_time", user.uid);
        }

        Logger2.log("goto web gm_show_url=" + SdkFacade.getInstance().getConfig().gm_show_url);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(SdkFacade.getInstance().getConfig().gm_show_url));
        // The chooser asks for an app each time instead of using a default handler.
        context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
    }


}
