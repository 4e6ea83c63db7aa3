/*
 * Runs the startup steps once showNetworkError reports a connection. It fetches the OAID through
 * OaidFetchListener or applies the stored one, starts the update check, then fetches the H5 config
 * through ConfigFetchCallback or, with a config already held, calls initServices directly. A
 * failure, sent when the user leaves the network dialog, finishes the Activity and ends the
 * process.
 */
package com.ja.sdk.facade;

import android.app.Activity;
import android.text.TextUtils;

import com.ja.library.utils.oaid.OaidManager;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.h5.H5Manager;
import com.ja.sdk.core.util.Logger2;

public class StartupCallback implements ResultCallback {
    public final SdkFacade facade;
    public final Activity activity;

    public StartupCallback(SdkFacade facade, Activity activity) {
        this.facade = facade;
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        if (TextUtils.isEmpty(Constants.oaid)) {
            OaidManager.getOaid(activity, new OaidFetchListener(this));
        } else {
            SdkFacade.applyOaidOf(facade);
            Logger2.info("onCreate 已经获取了oaid");
        }
        UpdateChecker.checkUpdate(activity);
        if (SdkFacade.getConfigOf(facade) == null) {
            H5Manager.fetchUrl(activity, new ConfigFetchCallback(this));
        } else {
            SdkFacade.initServicesOf(facade, activity);
        }
    }

    @Override
    public void onFail(String s, String s1) {
        activity.finish();
        System.exit(0);
    }
}
