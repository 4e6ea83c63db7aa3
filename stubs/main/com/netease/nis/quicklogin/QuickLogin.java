/*
 * Stand-in for the NetEase YiDun one-key sign-in SDK (com.netease.nis.quicklogin.QuickLogin). No
 * carrier network answers here, so no number can be prefetched and no token is issued: every
 * prefetch and every onePass fails.
 */
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    /** Not a compile-time constant, so callers read it from this class at run time. */
    public static String SDK_VERSION = "stand-in";
    private static QuickLogin instance;

    public static synchronized QuickLogin getInstance() {
        if (instance == null) {
            instance = new QuickLogin();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void init(Context context, String businessId) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError(null, "no carrier network");
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError(null, "no carrier network");
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void setPrivacyState(boolean agreed) {
    }

    public void quitActivity() {
    }
}
