/*
 * Continues startup after the H5 config fetch that StartupCallback starts, calling initServices
 * for the stored facade and Activity whether the fetch succeeded or failed.
 */
package com.ja.sdk.facade;

import com.ja.sdk.core.callback.ResultCallback;

public class ConfigFetchCallback implements ResultCallback {
    public final StartupCallback startup;

    public ConfigFetchCallback(StartupCallback startup) {
        this.startup = startup;
    }

    @Override
    public void onResult(Object o) {
        SdkFacade.initServicesOf(startup.facade, startup.activity);
    }

    @Override
    public void onFail(String s, String s1) {
        SdkFacade.initServicesOf(startup.facade, startup.activity);
    }
}
