package com.ja.library;

import android.app.Activity;
import android.app.Application;

import com.ja.library.callback.api.ExitCallback;
import com.ja.library.callback.api.LoginCallback;
import com.ja.library.callback.api.PayCallback;
import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.PayInfo;
import com.ja.library.data.api.RoleInfo;
import com.ja.sdk.facade.SdkFacade;

/**
 * The SDK's static entry for the game; each call goes to the same-named SdkFacade method.
 */
public final class JASDK {

    private JASDK() {
    }

    public static void init(Application app, String projectId, String gameId) {
        SdkFacade.getInstance().init(app, projectId, gameId);
    }

    public static void onCreate(Activity activity) {
        SdkFacade.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        SdkFacade.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        SdkFacade.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        SdkFacade.getInstance().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        SdkFacade.getInstance().onDestroy(activity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkFacade.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void exitApp(Activity activity, ExitCallback callback) {
        SdkFacade.getInstance().exitApp(activity, callback);
    }

    public static void login(Activity activity, LoginCallback callback) {
        SdkFacade.getInstance().login(activity, callback);
    }

    public static void logout(Activity activity) {
        SdkFacade.getInstance().logout(activity);
    }

    public static JaUser getUserInfo() {
        return SdkFacade.getInstance().getUserInfo();
    }

    public static void pay(Activity activity, PayInfo info, PayCallback callback) {
        SdkFacade.getInstance().pay(activity, info, callback);
    }

    public static void loadGame(Activity activity, RoleInfo role) {
        SdkFacade.getInstance().loadGame(activity, role);
    }

    public static void gameTutorial(Activity activity, RoleInfo role) {
        SdkFacade.getInstance().gameTutorial(activity, role);
    }

    public static void createRole(Activity activity, RoleInfo role) {
        SdkFacade.getInstance().createRole(activity, role);
    }

    public static void upgradeLevel(Activity activity, RoleInfo role) {
        SdkFacade.getInstance().upgradeLevel(activity, role);
    }
}
