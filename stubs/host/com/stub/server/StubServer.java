/*
 * Stand-in for the publisher's server and the ByteDance/Douyin servers: one small HTTP server on
 * 127.0.0.1 on a free port. Each area's routes keep what they are told in memory and answer from it.
 */
package com.stub.server;

import com.sun.net.httpserver.HttpServer;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    private static String base;

    /** Starts the server once and answers its base URL, for the system property server.base. */
    public static synchronized String start() {
        if (base == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                base = "http://127.0.0.1:" + server.getAddress().getPort();
                ConfigRoutes.register(server, base);
                AwemeRoutes.register(server);
                ChannelRoutes.register(server);
                GameSdkRoutes.register(server);
                HostRoutes.register(server);
                LoginRoutes.register(server);
                OpenSdkRoutes.register(server);
                PayRoutes.register(server);
                ProfileRoutes.register(server);
                TTNetRoutes.register(server);
                UpdateRoutes.register(server);
                FrameworkRoutes.register(server);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return base;
    }

    /** The request's decoded query fields. */
    static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    /** The decoded fields of a "k=v&k=v" text, a query or a form body (none for null). */
    static Map<String, String> decode(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }
}
