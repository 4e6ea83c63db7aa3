/*
 * Stand-in for the GDT (Tencent ads) action SDK's ActionUtils events: reaches no network; records
 * each call in GDTAction.calls and prints a log line.
 */
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        GDTAction.record("onRegister " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        GDTAction.record("onLogin " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean success) {
        GDTAction.record("onPurchase " + type + " " + name + " " + id + " " + num + " " + channel
                + " " + currency + " " + value + " " + success);
    }

    public static void onCheckout(String type, String name, String id, int num, boolean virtualCurrency,
                                  String virtualCurrencyType, String currency, boolean success) {
        GDTAction.record("onCheckout " + type + " " + name + " " + id + " " + num + " " + virtualCurrency
                + " " + virtualCurrencyType + " " + currency + " " + success);
    }

    public static void onCreateRole(String roleId) {
        GDTAction.record("onCreateRole " + roleId);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.record("onUpdateLevel " + level);
    }

    public static void onViewContent(String type, String name, String id) {
        GDTAction.record("onViewContent " + type + " " + name + " " + id);
    }
}
