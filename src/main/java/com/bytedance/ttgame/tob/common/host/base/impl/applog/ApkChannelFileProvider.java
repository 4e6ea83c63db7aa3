package com.bytedance.ttgame.tob.common.host.base.impl.applog;

/**
 * Holds the APK path when a provider of the host has already resolved it; empty until then.
 */
public class ApkChannelFileProvider {
    public static volatile String apkSourceDir;
}
