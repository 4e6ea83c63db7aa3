/*
 * Stand-in for the YiDun one-key sign-in SDK's auth-page login listener.
 */
package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

public class LoginListener {
    /** true when the app handles a login tap without privacy consent itself. */
    public boolean onDisagreePrivacy(TextView agreementView, Button loginButton) {
        return false;
    }
}
