package com.bytedance.ttgame.tob.common.host.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import jaldalix.common.host.OpenUrlHandler;

/**
 * Tracks the activity currently resumed and hands an opened URL to OpenUrlHandler; registered on the application by GBCommonSDK.onCreate.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private WeakReference<Activity> topResumed = new WeakReference<>(null);

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public Activity getTopResumedActivity() {
        return topResumed.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topResumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (topResumed.get() == activity) {
            topResumed = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getIntent() != null && activity.getIntent().getData() != null) {
            OpenUrlHandler.INSTANCE.handleUrl(activity.getIntent().getDataString());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
