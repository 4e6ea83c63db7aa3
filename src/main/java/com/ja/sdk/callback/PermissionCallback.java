package com.ja.sdk.callback;

/**
 * 权限申请结果。拒绝事件有 onDenied 与 onFailure 两个名字，onFailure 转到 onDenied。
 */
public interface PermissionCallback {

    void onSuccess();

    void onDenied();

    default void onFailure() {
        onDenied();
    }
}
