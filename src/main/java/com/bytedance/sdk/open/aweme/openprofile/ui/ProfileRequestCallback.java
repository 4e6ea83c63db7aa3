/*
 * Moves loader results onto the UI thread: a success is cast to UserProfileResponse and wrapped in
 * ProfileResultRunnable, a failure in ProfileErrorRunnable, and both are posted with the
 * activity's runOnUiThread. The cast assumes success delivers a UserProfileResponse or null, and
 * the result runnable treats null as a failure.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui;

import com.bytedance.sdk.open.aweme.openprofile.UserProfileResponse;
import com.bytedance.sdk.open.aweme.openprofile.ProfileDataListener;

public class ProfileRequestCallback implements ProfileDataListener {

    final ProfileFetchTask fetchTask;

    ProfileRequestCallback(ProfileFetchTask task) {
        this.fetchTask = task;
    }

    public void handleResult(UserProfileResponse response) {
        fetchTask.activity.runOnUiThread(new ProfileResultRunnable(this, response));
    }

    @Override
    public void onFail(int code, String message) {
        fetchTask.activity.runOnUiThread(new ProfileErrorRunnable(this, message));
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((UserProfileResponse) result);
    }
}
