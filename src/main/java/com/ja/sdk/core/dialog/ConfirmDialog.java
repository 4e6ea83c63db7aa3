package com.ja.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Shown after repeated login failures (layout ja_dialog_confirm): verify by phone, contact
 * support, or cancel.
 */
public class ConfirmDialog extends Dialog {

    public View phoneLoginButton;
    public View serviceButton;
    public View cancelButton;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(res(context, "layout", "ja_dialog_confirm"));
        setCanceledOnTouchOutside(false);
        phoneLoginButton = findViewById(res(context, "id", "ja_btn_phone_confirm_dialog"));
        serviceButton = findViewById(res(context, "id", "ja_btn_service_confirm_dialog"));
        cancelButton = findViewById(res(context, "id", "ja_btn_cancel_confirm_dialog"));
    }

    public void setPhoneLoginClickListener(View.OnClickListener listener) {
        phoneLoginButton.setOnClickListener(listener);
    }

    public void setServiceClickListener(View.OnClickListener listener) {
        serviceButton.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Looks a resource up by name in the host package (0 when there is none), as ResourceLookup
     * does, so this class builds without the skin classes.
     */
    private static int res(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
