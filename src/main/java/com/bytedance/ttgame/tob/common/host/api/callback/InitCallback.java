package com.bytedance.ttgame.tob.common.host.api.callback;

/**
 * Result of GBCommonSDK.init.
 */
public interface InitCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
