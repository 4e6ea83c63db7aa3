package com.ja.library.callback.api;

/**
 * 检查更新的回调。onSuccess 的参数表示是否有更新（已打开更新页）；onCancel 为用户关闭了更新页。
 */
public interface UpdateCallback {

    void onSuccess(boolean hasUpdate);

    void onCancel();
}
