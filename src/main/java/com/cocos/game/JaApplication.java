/*
 * Reads the jasdk.projectId and jasdk.gameId manifest meta-data into static fields at process
 * start and passes them to JASDK.init. A missing value or a failed package lookup throws
 * IllegalStateException, which stops the app instead of letting it run uninitialised.
 */
package com.cocos.game;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.ja.library.JASDK;

/**
 * 读取捷奥发行参数并完成 SDK 初始化。
 */
public class JaApplication extends Application {

    /**
     * Starts false in each process and is set by the splash screen; until it is true, the game
     * activity redirects to the splash.
     */
    public static boolean splashReady;
    public static String projectId;
    public static String gameId;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            BaseBundle metaData = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA).metaData;
            projectId = metaData.getString("jasdk.projectId");
            gameId = metaData.getString("jasdk.gameId");
            if (projectId == null || gameId == null) {
                throw new IllegalStateException("捷奥发行参数缺失");
            }
            JASDK.init(this, projectId, gameId);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("无法读取捷奥发行参数", e);
        }
    }
}
