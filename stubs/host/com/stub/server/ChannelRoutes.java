/*
 * Stand-in for the publisher's media-report server (/mediarule/*) and its role store (/role/save):
 * it keeps every register log, pay log and role it is told, and answers the register, login and pay
 * rules from the settings below, which a test or the launcher can change.
 */
package com.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChannelRoutes {

    /** isSend of the register, login and pay rules (1 = report to the ad channels). */
    public static volatile int registerIsSend = 1;
    public static volatile int loginIsSend = 1;
    public static volatile int payIsSend = 1;
    /** sendMoney of the pay rule in fen; null leaves it out of the answer. */
    public static volatile Integer sendMoney;

    public static final List<Map<String, String>> regLogs = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> payLogs = new CopyOnWriteArrayList<>();
    /** Each saved role's fields with its "tag". */
    public static final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();

    static void register(HttpServer server) {
        JaRoutes.route(server, "/mediarule/regLog", params -> {
            regLogs.add(params);
            return null;
        });
        JaRoutes.route(server, "/mediarule/payLog", params -> {
            payLogs.add(params);
            return null;
        });
        JaRoutes.route(server, "/mediarule/register", params -> Map.of("isSend", registerIsSend));
        JaRoutes.route(server, "/mediarule/login", params -> Map.of("isSend", loginIsSend));
        JaRoutes.route(server, "/mediarule/pay", params -> {
            Map<String, Object> rule = new HashMap<>();
            rule.put("isSend", payIsSend);
            if (sendMoney != null) {
                rule.put("sendMoney", sendMoney);
            }
            return rule;
        });
        JaRoutes.route(server, "/role/save", params -> {
            roles.add(params);
            return null;
        });
    }
}
