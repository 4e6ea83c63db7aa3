package com.ja.sdk.facade;

import android.app.Activity;

import com.ja.library.callback.api.LoginCallback;

/**
 * Runs on a background thread: waits for initialization, then hands login to the UI thread.
 */
public class LoginWaitTask implements Runnable {

    public final Activity activity;

    public final LoginCallback callback;

    public LoginWaitTask(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Block until initialization has counted down the latch, then start login on the UI thread
        if (LoginFlow.initLatch != null) {
            try {
                LoginFlow.initLatch.await();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new LoginDispatchTask(this));
    }
}
