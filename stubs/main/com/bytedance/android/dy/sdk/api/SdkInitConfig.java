// Stand-in for the Douyin SDK platform's init settings (com.bytedance.android.dy.sdk.api).
package com.bytedance.android.dy.sdk.api;

import android.app.Application;

import java.util.Map;

public class SdkInitConfig {
    public Application application;
    public String appId;
    public String appName;
    public String versionName;
    public long versionCode;
    public String channel;
    public boolean isDebug;
    public Map<String, String> initExtra;
    public PrivacyConfig privacyConfig;
    public InitializeListener initializeListener;

    public static class PrivacyConfig {
        public boolean isCanUseWifiState;
        public boolean isCanUseMac;
        public boolean isCanUseImei;
        public boolean isCanUseOperatorInfo;
        public boolean isCanUseIccId;
        public String macAddress;
        public String deviceImei;
    }

    public interface InitializeListener {
        void onInitializeFail(int code);

        void onInitializeSuccess();
    }
}
