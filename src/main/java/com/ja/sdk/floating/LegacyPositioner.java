package com.ja.sdk.floating;

import android.content.Context;
import android.view.WindowManager;

/** Before API 25: a toast window, which needs no permission there. */
public class LegacyPositioner extends ViewPositioner {
    public LegacyPositioner(Context context) {
        super(context, WindowManager.LayoutParams.TYPE_TOAST);
    }
}
