/*
 * Receives the OAID that StartupCallback requests when none is stored yet. A non-empty value is
 * saved and reported with the stored Activity, an empty one is only logged, and in both cases the
 * facade is then asked to apply the OAID.
 */
package com.ja.sdk.facade;

import android.text.TextUtils;

import com.ja.library.utils.oaid.OaidListener;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.core.util.Logger2;

public class OaidFetchListener implements OaidListener {
    public final StartupCallback startup;

    public OaidFetchListener(StartupCallback startup) {
        this.startup = startup;
    }

    @Override
    public void onGetOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            SdkPrefs.setOaid(oaid);
            AdActivationHelper.reportOaid(startup.activity, oaid);
            Logger2.info("onGetOaid = " + oaid);
            Logger2.info("GameInfo.OAID = " + Constants.oaid);
        } else {
            Logger2.info("获取了oaid，但是没有值");
        }
        // applyOaid runs on both branches because it does its own check and returns early unless a
        // config and a non-empty Constants.oaid are both present.
        SdkFacade.applyOaidOf(startup.facade);
    }
}
