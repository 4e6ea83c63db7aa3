/*
 * Stand-in for the YiDun one-key sign-in SDK's token listener (an abstract class there too).
 */
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String ydToken, String accessCode);

    public abstract void onGetTokenError(String ydToken, String msg);

    public void onCancelGetToken() {
    }
}
