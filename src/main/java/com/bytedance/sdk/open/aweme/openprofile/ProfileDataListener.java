package com.bytedance.sdk.open.aweme.openprofile;

/**
 * The answer of a ProfileDataLoader request.
 */
public interface ProfileDataListener<T> {
    void onSuccess(T data);

    void onFail(int code, String msg);
}
