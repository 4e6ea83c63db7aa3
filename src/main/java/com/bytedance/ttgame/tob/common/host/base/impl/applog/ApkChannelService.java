package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jaldalix.common.host.ApkSourceDirFetcher;

/**
 * Hands the app's APK source dir to other processes of the app.
 */
public class ApkChannelService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new ApkSourceDirFetcher.Stub() {
            @Override
            public String fetchSourceDir() {
                return getApplicationInfo().sourceDir;
            }
        };
    }
}
