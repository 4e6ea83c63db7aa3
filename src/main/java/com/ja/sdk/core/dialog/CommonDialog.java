package com.ja.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Message dialog with a confirm and a cancel button (layout ja_dialog_common). The builder's
 * style (or type) is kept in the style field. The dialog cannot be cancelled by Back or an
 * outside touch, so the caller's button listeners always decide how it ends. The button setters
 * come under the names the callers use: Confirm/Positive/OnConfirmClick and Cancel/Negative/
 * OnCancelClick.
 */
public class CommonDialog extends Dialog {

    public TextView titleText;
    public TextView messageText;
    public Button confirmButton;
    public Button cancelButton;
    public int style;

    public CommonDialog(Context context, String message, String confirmText, String cancelText, int style) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(res(context, "layout", "ja_dialog_common"));
        setCancelable(false);
        titleText = findViewById(res(context, "id", "ja_tv_title_common_dialog"));
        messageText = findViewById(res(context, "id", "ja_tv_message_common_dialog"));
        confirmButton = findViewById(res(context, "id", "ja_btn_confirm_common_dialog"));
        cancelButton = findViewById(res(context, "id", "ja_btn_cancel_common_dialog"));
        messageText.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        this.style = style;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public static class CommonDialogBuilder {
        private final Context context;
        private final String message;
        private final String confirmText;
        private final String cancelText;
        private int style;

        public CommonDialogBuilder(Context context, String message, String confirmText, String cancelText) {
            this.context = context;
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
        }

        public CommonDialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public CommonDialogBuilder setType(int type) {
            return setStyle(type);
        }

        public CommonDialog build() {
            return new CommonDialog(context, message, confirmText, cancelText, style);
        }
    }

    /**
     * Looks a resource up by name in the host package (0 when there is none), as ResourceLookup
     * does, so this class builds without the skin classes.
     */
    private static int res(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
