package com.bytedance.ads.convert.flat.api;

import android.content.Context;

/**
 * A source of the device's OAID; each vendor has its own provider.
 */
public interface OaidProvider {

    Result fetchOaid(Context context);

    /**
     * What a provider read; a field stays null when the service gave nothing.
     */
    class Result {
        public String oaid;
        public String appId;
    }
}
