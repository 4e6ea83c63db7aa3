package com.bytedance.ads.convert.flat.callback;

/**
 * Receives the app id from the Honor service.
 */
public class AppIdCallback {
    public volatile String value;
}
