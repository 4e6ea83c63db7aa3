/*
 * Stand-in for the Kuaishou ad-conversion SDK (TurboAgent): reaches no network; records each call in
 * calls and prints a log line.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        System.out.println("[TurboAgent] " + call);
    }

    public static void init(Context context, String appId, String appName) {
        record("init " + appId + " " + appName);
    }

    public static void onPageCreate(Activity activity) {
        record("onPageCreate " + activity.getClass().getSimpleName());
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onPay(double yuan) {
        record("onPay " + yuan);
    }

    public static void onGameCreateRole(String roleId) {
        record("onGameCreateRole " + roleId);
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole " + level);
    }
}
