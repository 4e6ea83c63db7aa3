/*
 * Runs on a background thread, submitted by DouyinCardActivity.requestCard. Each run creates a new
 * loader for the activity's requestModel and passes a callback that holds this task, so the result
 * handlers can reach the activity.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui;

import com.bytedance.sdk.open.aweme.openprofile.ProfileDataLoader;

/**
 * 拉取卡片信息
 */
public class ProfileFetchTask implements Runnable {

    final DouyinCardActivity activity;

    ProfileFetchTask(DouyinCardActivity cardActivity) {
        this.activity = cardActivity;
    }

    @Override
    public void run() {
        ProfileDataLoader loader = new ProfileDataLoader();
        loader.load(activity, activity.requestModel, false, new ProfileRequestCallback(this));
    }
}
