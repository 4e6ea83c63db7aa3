package com.bytedance.sdk.open.aweme.core;

/**
 * The host's log sink for the open SDK.
 */
public interface OpenLogService {
    void i(String tag, String content);

    void d(String tag, String content);

    void e(String tag, String content);

    void w(String tag, String content);
}
