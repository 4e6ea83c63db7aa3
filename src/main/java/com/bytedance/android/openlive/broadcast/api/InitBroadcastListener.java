package com.bytedance.android.openlive.broadcast.api;

/**
 * Told once how the broadcast SDK's initialisation ended.
 */
public interface InitBroadcastListener {
    void onInitializeFail(String errorMsg);

    void onInitializeSuccess();
}
