package com.ja.sdk.core.callback;

/**
 * 通用结果回调。成功事件有 onSuccess 与 onResult 两个名字：实现其中任意一个即可，
 * 调用方用哪个名字通知都会到达实现的那一个。
 */
public interface ResultCallback {

    default void onSuccess(Object data) {
        onResult(data);
    }

    default void onResult(Object data) {
        onSuccess(data);
    }

    void onFail(String code, String message);
}
