/*
 * Stand-in for the publisher's start-up API: the game's dynamic config (from the settings below,
 * which a test or the launcher may change), the activation report (each one kept), the H5 game
 * address, and the agreement and privacy pages the config links to.
 */
package com.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigRoutes {

    /** The config's fields (ConfigResp names); an ad channel runs when its app id is set. */
    public static final Map<String, String> config = new ConcurrentHashMap<>();
    /** The fields of each activation received. */
    public static final List<Map<String, String>> activations = new CopyOnWriteArrayList<>();

    static void register(HttpServer server, String base) {
        // A run may set config fields as system properties, e.g. -Dconfig.gdtappid=1.
        System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith("config."))
                .forEach(name -> config.put(name.substring(7), System.getProperty(name)));
        config.putIfAbsent("agreementUrl", base + "/page/agreement");
        config.putIfAbsent("privacyUrl", base + "/page/privacy");
        config.putIfAbsent("h5GameUrl", base + "/page/game");
        JaRoutes.route(server, "/init/config", params -> config);
        JaRoutes.route(server, "/init/h5GameUrl", params -> Map.of("url", config.get("h5GameUrl")));
        JaRoutes.route(server, "/init/active", params -> {
            activations.add(params);
            return null;
        });
        server.createContext("/page/", exchange -> {
            byte[] page = ("<html><body>" + exchange.getRequestURI().getPath() + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
    }
}
