package com.ja.library.callback.api;

/**
 * 退出游戏确认框的回调：确定退出或取消。
 */
public interface ExitCallback {

    void onSuccess();

    void onCancel();
}
