/*
 * Applies a fetched profile on the UI thread. If the activity is finishing or the response is
 * null, it only reports failure. errCode 0 registers the response, subscribes to show-mode
 * updates, swaps in a new card fragment, logs the event and reports success. Any other code sets
 * up the error view in one of three ways.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.bytedance.sdk.open.aweme.openprofile.OpenProfileManager;
import com.bytedance.sdk.open.aweme.openprofile.UserProfileResponse;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

/**
 * 结果返回后的处理逻辑
 */
public class ProfileResultRunnable implements Runnable {

    final ProfileRequestCallback requestCallback;
    final UserProfileResponse response;

    ProfileResultRunnable(ProfileRequestCallback callback, UserProfileResponse response) {
        this.requestCallback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (requestCallback.fetchTask.activity.isFinishing() || response == null) {
            requestCallback.fetchTask.activity.notifyFail(20001, "unknown error");
            return;
        }
        if (response.errCode == 0) {
            requestCallback.fetchTask.activity.statusView.reset();
            // Keyed by the same id pair that DouyinCardActivity.finish removes.
            OpenProfileManager.getInstance().putCallback(response, requestCallback.fetchTask.activity.showOpenId, requestCallback.fetchTask.activity.hostOpenId);
            // hostOpenId is passed here, matching the key that finish() uses to remove the
            // listener and state.
            requestCallback.fetchTask.activity.subscribeUpdates(requestCallback.fetchTask.activity.hostOpenId, response.showType);
            DouyinCardFragment cardFragment = new DouyinCardFragment(requestCallback.fetchTask.activity.requestModel, response);
            FragmentTransaction transaction = requestCallback.fetchTask.activity.getFragmentManager().beginTransaction();
            // replace swaps out any card from an earlier load, so a mode-change reload shows only
            // the new fragment.
            transaction.replace(DynamicR.getResId("douyin_card_container", "id"), cardFragment);
            // Allowing state loss lets the commit go through when the result arrives after the
            // activity saved its state, instead of throwing IllegalStateException.
            transaction.commitAllowingStateLoss();
            requestCallback.fetchTask.activity.reportCardOpened(response);
            if (requestCallback.fetchTask.activity.callback != null) {
                requestCallback.fetchTask.activity.callback.onSuccess();
            }
        } else {
            // For this code the tip is fixed, retry is hidden and failure is reported at once.
            if (response.errCode == 28001013) {
                requestCallback.fetchTask.activity.errorLayout.setErrTip("目标用户未授权该能力");
                requestCallback.fetchTask.activity.errorLayout.setRetryVisible(View.GONE);
                requestCallback.fetchTask.activity.statusView.showError();
                requestCallback.fetchTask.activity.notifyFail(response.errCode, response.errMsg);
            } else if (response.errCode == 28001012
                    || response.errCode == 28001008
                    || response.errCode == 28001003) {
                // For these three codes the retry button is relabelled and rewired to
                // AuthorizeRetryListener. No failure is reported here; it is reported only when
                // the user taps the button.
                requestCallback.fetchTask.activity.errorLayout.setErrTip("未授权");
                requestCallback.fetchTask.activity.errorLayout.setRetryText("去授权");
                requestCallback.fetchTask.activity.errorLayout.setRetryClick(new AuthorizeRetryListener(this));
                requestCallback.fetchTask.activity.statusView.showError();

            } else {
                // For any other code the server's message becomes the tip, retry is hidden and
                // failure is reported right away.
                requestCallback.fetchTask.activity.errorLayout.setErrTip(response.errMsg);
                requestCallback.fetchTask.activity.errorLayout.setRetryVisible(View.GONE);
                requestCallback.fetchTask.activity.statusView.showError();
                requestCallback.fetchTask.activity.notifyFail(response.errCode, response.errMsg);
            }
        }
    }
}
