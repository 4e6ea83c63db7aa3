package com.bytedance.sdk.open.aweme.openprofile;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short messages of the card screens.
 */
public class ProfileMessages {
    public static void showMessage(Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
