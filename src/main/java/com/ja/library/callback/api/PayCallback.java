package com.ja.library.callback.api;

/**
 * 宿主游戏的支付结果回调。
 */
public interface PayCallback {

    void onPaySuccess(String message);

    void onPayFail(String code, String message);
}
