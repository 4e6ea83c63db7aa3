package com.bytedance.sdk.open.aweme.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The open SDK's confirm dialog: a message or a content view over a positive and (unless
 * only-confirm) a negative button.
 */
public class OpenCustomDialog extends Dialog {

    private OpenCustomDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private boolean onlyConfirm;
        private View contentView;
        private int height;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setOnlyConfirm(boolean onlyConfirm) {
            this.onlyConfirm = onlyConfirm;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** The dialog's height in pixels; 0 wraps its content. */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public OpenCustomDialog create() {
            final OpenCustomDialog dialog = new OpenCustomDialog(activity);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            if (contentView != null) {
                root.addView(contentView);
            } else {
                TextView text = new TextView(activity);
                text.setText(message);
                root.addView(text);
            }
            LinearLayout buttons = new LinearLayout(activity);
            buttons.setGravity(Gravity.END);
            if (!onlyConfirm) {
                buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
            }
            buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
            root.addView(buttons);
            dialog.setContentView(root);
            if (height > 0 && dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            return dialog;
        }

        private Button button(final Dialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(activity);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
