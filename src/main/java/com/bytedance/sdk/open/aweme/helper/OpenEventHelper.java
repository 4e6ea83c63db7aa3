package com.bytedance.sdk.open.aweme.helper;

import com.bytedance.sdk.open.aweme.commonbase.OpenEvent;

/**
 * Common events of the open SDK.
 */
public class OpenEventHelper {
    /** Records that a public API was called. */
    public static void mobApiInvoke(String apiName) {
        new OpenEvent.Builder("dysdk_api_invoke").kv("api_name", apiName).build().flush();
    }
}
