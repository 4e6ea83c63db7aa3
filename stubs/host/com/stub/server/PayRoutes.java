/*
 * Stand-in for the publisher's order server: /order/create opens an order for the pay screen and
 * answers its id; /order/check answers its status ("0" open, "1" paid). Orders are kept in memory;
 * paid(orderId) marks one paid, as the payment provider's notice would.
 */
package com.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PayRoutes {

    /** Each order's request fields plus its "status". */
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis());

    static void register(HttpServer server) {
        JaRoutes.route(server, "/order/create", params -> {
            if (params.getOrDefault("uid", "").isEmpty()) {
                throw new JaRoutes.Refusal(401, "还未登录账号，请先登录");
            }
            String orderId = "JA" + next.incrementAndGet();
            Map<String, String> order = new ConcurrentHashMap<>(params);
            order.put("status", "0");
            orders.put(orderId, order);
            return Map.of("orderId", orderId);
        });
        JaRoutes.route(server, "/order/check", params -> {
            Map<String, String> order = orders.get(params.getOrDefault("order_id", ""));
            if (order == null) {
                throw new JaRoutes.Refusal(404, "订单不存在");
            }
            return Map.of("orderStatus", order.get("status"));
        });
    }

    /** Marks an order paid. */
    public static void paid(String orderId) {
        orders.get(orderId).put("status", "1");
    }
}
