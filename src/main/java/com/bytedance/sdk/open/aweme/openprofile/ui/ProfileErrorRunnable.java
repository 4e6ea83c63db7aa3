/*
 * Runs on the UI thread after a failed fetch: shows the error view with a fixed request-failed tip
 * and reports code 20001 with the loader's message. The retry button keeps whatever setup it had
 * before.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui;

/**
 * 错误返回后的处理逻辑
 */
public class ProfileErrorRunnable implements Runnable {

    final ProfileRequestCallback requestCallback;
    final String message;

    ProfileErrorRunnable(ProfileRequestCallback callback, String message) {
        this.requestCallback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        requestCallback.fetchTask.activity.errorLayout.setErrTip("请求失败");
        requestCallback.fetchTask.activity.statusView.showError();
        requestCallback.fetchTask.activity.notifyFail(20001, message);
    }
}
