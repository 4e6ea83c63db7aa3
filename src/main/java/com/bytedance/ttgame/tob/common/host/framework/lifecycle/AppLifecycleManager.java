package com.bytedance.ttgame.tob.common.host.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the background (no activity started), telling listeners when it comes to
 * the foreground or goes to the background; registered on the application by GBCommonSDK.onCreate.
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    private final CopyOnWriteArrayList<LifecycleAdapter> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void registerLifecycleListener(LifecycleAdapter listener) {
        listeners.addIfAbsent(listener);
    }

    public boolean isBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            for (LifecycleAdapter l : listeners) {
                l.enterForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            for (LifecycleAdapter l : listeners) {
                l.enterBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** Override the moves the listener wants. */
    public static class LifecycleAdapter {
        public void enterForeground() {
        }

        public void enterBackground() {
        }
    }
}
