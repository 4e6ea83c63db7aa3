/*
 * Stand-in for the Baidu ad-conversion SDK (BaiduAction): reaches no network; records each call in
 * calls and prints a log line.
 */
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        System.out.println("[BaiduAction] " + call);
    }

    public static void init(Context context, long appId, String appName) {
        record("init " + appId + " " + appName);
    }

    public static void setPrintLog(boolean print) {
        record("setPrintLog " + print);
    }

    public static void setActivateInterval(Context context, int days) {
        record("setActivateInterval " + days);
    }

    public static void enableClip(boolean enable) {
        record("enableClip " + enable);
    }

    public static void enableMarketReferrer(boolean enable) {
        record("enableMarketReferrer " + enable);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus " + status);
    }

    public static void logAction(String action) {
        record("logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        record("logAction " + action + " " + params);
    }

    public static void setOaid(String oaid) {
        record("setOaid " + oaid);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode);
    }
}
