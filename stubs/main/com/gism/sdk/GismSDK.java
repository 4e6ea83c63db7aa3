/*
 * Stand-in for the UC (Gism) ad-conversion SDK: reaches no network; records each call in calls and
 * prints a log line.
 */
package com.gism.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        System.out.println("[GismSDK] " + call);
    }

    public static void init(Context context, String appId, String appName) {
        record("init " + appId + " " + appName);
    }

    public static void updateAgreeStatus(boolean agreed) {
        record("updateAgreeStatus " + agreed);
    }

    public static void onLaunchApp() {
        record("onLaunchApp");
    }

    public static void onCreateRole() {
        record("onCreateRole");
    }

    public static void onUpgrade(int level) {
        record("onUpgrade " + level);
    }

    public static void onRegister(String type) {
        record("onRegister " + type);
    }

    public static void onPay(String orderId, int fen) {
        record("onPay " + orderId + " " + fen);
    }
}
