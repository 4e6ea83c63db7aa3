/*
 * Handles clicks on the "not authorized" error state: instead of refetching, a tap reports the
 * stored response's error code and message through the card activity's fail callback.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui;

import android.view.View;

/**
 * 未授权时点击按钮，回调失败结果
 */
public class AuthorizeRetryListener implements View.OnClickListener {

    final ProfileResultRunnable resultRunnable;

    AuthorizeRetryListener(ProfileResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void onClick(View v) {
        resultRunnable.requestCallback.fetchTask.activity.notifyFail(
                resultRunnable.response.errCode,
                resultRunnable.response.errMsg);
    }
}
