/*
 * Stand-in for the GDT (Tencent ads) action SDK's GDTAction: reaches no network; records each call
 * in calls and prints a log line.
 */
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    public static final List<String> calls = new ArrayList<>();

    static void record(String call) {
        calls.add(call);
        System.out.println("[GDTAction] " + call);
    }

    public static void init(Context context, String appId, String appName) {
        record("init " + appId + " " + appName);
    }

    public static void start() {
        record("start");
    }

    public static void logAction(String action) {
        record("logAction " + action);
    }

    public static void setPrivateController(PrivateController controller) {
        record("setPrivateController phoneState=" + controller.isCanUsePhoneState() + " imei=" + controller.getDevImei());
    }
}
