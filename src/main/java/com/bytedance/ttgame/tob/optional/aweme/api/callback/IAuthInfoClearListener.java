package com.bytedance.ttgame.tob.optional.aweme.api.callback;

/**
 * Told when the Douyin auth info is cleared.
 */
public interface IAuthInfoClearListener {
    void onAuthInfoClear();
}
