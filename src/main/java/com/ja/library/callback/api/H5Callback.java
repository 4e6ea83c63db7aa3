package com.ja.library.callback.api;

/**
 * 获取 H5 游戏地址的回调。
 */
public interface H5Callback {

    void onSuccess(String url);

    void onFail(String code, String message);
}
