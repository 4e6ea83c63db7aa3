package com.bytedance.ads.convert.flat.callback;

/**
 * Receives the OAID from the Honor service.
 */
public class OaidCallback {
    public volatile String value;
}
