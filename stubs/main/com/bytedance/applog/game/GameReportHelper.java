/*
 * Stand-in for the TouTiao (Ocean Engine) game-reporting SDK: its AppLog init/start and the
 * GameReportHelper events in one class. Reaches no network; records each call in calls and prints
 * a log line.
 */
package com.bytedance.applog.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        System.out.println("[TouTiao] " + call);
    }

    public static void init(Context context, String appId) {
        record("init " + appId);
    }

    public static void start() {
        record("start");
    }

    public static void onEventRegister(String method, boolean success) {
        record("onEventRegister " + method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        record("onEventLogin " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        record("onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + success + " " + amount);
    }
}
