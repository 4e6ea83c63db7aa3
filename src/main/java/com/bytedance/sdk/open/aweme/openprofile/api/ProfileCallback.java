package com.bytedance.sdk.open.aweme.openprofile.api;

/**
 * The result of a profile-card API call.
 */
public interface ProfileCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String msg);
}
