package com.ja.sdk.core.launch;

import android.app.Activity;

import com.ja.sdk.core.util.Logger2;

/**
 * 一键登录入口。start 在服务初始化时调用；isEnabled 表示一键登录可用，可用时登录页由 launch
 * 打开一键登录，否则走手机号登录页；reset 在登出时调用。一键登录 SDK 尚未接入，所以
 * {@link #enabled} 为 false，launch 只记录日志。
 */
public class LaunchHelper {
    /** 一键登录是否可用。 */
    public static boolean enabled = false;

    public static void start(Activity activity) {
        Logger2.info("LaunchHelper start, oneKey enabled = " + enabled);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void launch(Activity activity) {
        Logger2.info("LaunchHelper launch, oneKey enabled = " + enabled);
    }

    public static void reset() {
        Logger2.info("LaunchHelper reset");
    }
}
