package com.ja.sdk.core.callback;

/**
 * 一键登录取号结果：成功时给出易盾 token 与运营商 accessCode。
 */
public interface LoginCallback {

    void onSuccess(String ydToken, String accessCode);

    void onFail(String code, String message);

    void onCancel();
}
