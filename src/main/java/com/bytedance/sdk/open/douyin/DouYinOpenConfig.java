package com.bytedance.sdk.open.douyin;

/**
 * What the open SDK is started with: the app's Douyin client key.
 */
public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
