package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/**
 * Result of a call to the cloud-game host.
 */
public interface CloudGameCallback<T> {
    void onSuccess(T data);

    void onFail(int errorCode, String errMsg);
}
