package com.ja.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A spinner with a "loading" text (layout ja_dialog_loading), shown while a request runs. An
 * outside touch does not close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(res(context, "layout", "ja_dialog_loading"));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Looks a resource up by name in the host package (0 when there is none), as ResourceLookup
     * does, so this class builds without the skin classes.
     */
    private static int res(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
