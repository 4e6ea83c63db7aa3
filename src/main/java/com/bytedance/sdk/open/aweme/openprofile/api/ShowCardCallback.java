package com.bytedance.sdk.open.aweme.openprofile.api;

import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;

/**
 * Whether the card screen could show its card.
 */
public interface ShowCardCallback {
    void onSuccess();

    void onFail(RequestModel model, int code, String msg);
}
