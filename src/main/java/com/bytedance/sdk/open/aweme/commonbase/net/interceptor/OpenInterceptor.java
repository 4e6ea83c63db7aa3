package com.bytedance.sdk.open.aweme.commonbase.net.interceptor;

import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;

/**
 * Sees each open SDK request on its way out and may change it or send it again.
 */
public interface OpenInterceptor {
    OpenHostResponse intercept(Chain chain);

    interface Chain {
        OpenHostRequest request();

        OpenHostResponse proceed(OpenHostRequest request);
    }
}
