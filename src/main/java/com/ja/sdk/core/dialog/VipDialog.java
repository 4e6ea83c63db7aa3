package com.ja.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ja.library.widgets.CheckboxImageView;

/**
 * The VIP invite (layout ja_dialog_vip): a button to the VIP page, a close button and a
 * "do not show for some days" checkbox. The builder's style is kept in the style field.
 * A tap on the checkbox toggles it first, then calls the disappear listener with the checkbox.
 */
public class VipDialog extends Dialog {

    public View gotoWebButton;
    public View closeButton;
    public CheckboxImageView disappearCheckbox;
    public int style;
    private View.OnClickListener disappearClickListener;

    public VipDialog(Context context, int style) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(res(context, "layout", "ja_dialog_vip"));
        setCancelable(false);
        gotoWebButton = findViewById(res(context, "id", "ja_btn_goto_vip_dialog"));
        closeButton = findViewById(res(context, "id", "ja_btn_close_vip_dialog"));
        disappearCheckbox = findViewById(res(context, "id", "ja_cb_disappear_vip_dialog"));
        this.style = style;
        disappearCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disappearCheckbox.toggle();
                if (disappearClickListener != null) {
                    disappearClickListener.onClick(v);
                }
            }
        });
    }

    public void setGotoWebListener(View.OnClickListener listener) {
        gotoWebButton.setOnClickListener(listener);
    }

    public void setDismissListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setDisappearClickListener(View.OnClickListener listener) {
        this.disappearClickListener = listener;
    }

    public static class Builder {
        private final Context context;
        private int style;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public VipDialog build() {
            return new VipDialog(context, style);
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
