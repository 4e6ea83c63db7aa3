package com.ja.sdk.floating;

import android.content.Context;
import android.view.WindowManager;

/** API 25 and later: an application window over the activity it is given. */
public class ModernPositioner extends ViewPositioner {
    public ModernPositioner(Context context) {
        super(context, WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}
