package com.bytedance.sdk.open.aweme.core;

/**
 * Result of an open SDK operation.
 */
public interface OpenCallback<T> {
    void onSuccess(T data);

    void onFail(int errCode, String errMsg);
}
