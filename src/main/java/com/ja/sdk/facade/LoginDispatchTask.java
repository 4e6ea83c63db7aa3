/*
 * Runnable that runs LoginFlow.start with its LoginWaitTask's activity and callback; LoginWaitTask
 * posts it to the UI thread after initLatch opens.
 */
package com.ja.sdk.facade;

public class LoginDispatchTask implements Runnable {

    public final LoginWaitTask waitTask;

    public LoginDispatchTask(LoginWaitTask waitTask) {
        this.waitTask = waitTask;
    }

    @Override
    public void run() {
        LoginFlow.start(waitTask.activity, waitTask.callback);
    }
}
