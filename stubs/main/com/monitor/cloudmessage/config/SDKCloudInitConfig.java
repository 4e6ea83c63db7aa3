// Stand-in for the APM cloud-message config (com.monitor.cloudmessage.config.SDKCloudInitConfig):
// the values it carries.
package com.monitor.cloudmessage.config;

import android.content.Context;

public class SDKCloudInitConfig {
    private final Context context;
    private final String aid;
    private final String updateVersionCode;
    private final DynamicParams dynamicParams;
    private final boolean debug;

    public SDKCloudInitConfig(Context context, String aid, String updateVersionCode, DynamicParams dynamicParams, boolean debug) {
        this.context = context;
        this.aid = aid;
        this.updateVersionCode = updateVersionCode;
        this.dynamicParams = dynamicParams;
        this.debug = debug;
    }

    public interface DynamicParams {
        String getUserId();

        String getDid();
    }

    public Context getContext() {
        return context;
    }

    public String getAid() {
        return aid;
    }

    public String getUpdateVersionCode() {
        return updateVersionCode;
    }

    public DynamicParams getDynamicParams() {
        return dynamicParams;
    }

    public boolean isDebug() {
        return debug;
    }
}
