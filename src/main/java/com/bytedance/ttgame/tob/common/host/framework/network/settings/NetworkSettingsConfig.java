package com.bytedance.ttgame.tob.common.host.framework.network.settings;

/**
 * The hosts the game SDK's requests go to: its own server and the Douyin open API.
 */
public class NetworkSettingsConfig {
    private static final NetworkSettingsConfig INSTANCE = new NetworkSettingsConfig();

    public static NetworkSettingsConfig getInstance() {
        return INSTANCE;
    }

    public String getGsdkDomain() {
        return "https://gsdk.example";
    }

    public String getOpenApiDomain() {
        return "https://open.douyin.com";
    }
}
