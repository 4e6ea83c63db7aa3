// Stand-in for the game SDK server's and the Douyin open API's game-role binding
// (/osdk/account/bind_game_account, /osdk/openapi/account/bind_game_account/). It keeps the Douyin
// access tokens it has issued (token -> open id) and every role it is told; a token it does not hold
// is answered with 28001008 (token invalid).
package com.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AwemeRoutes {
    /** Douyin access tokens issued: token -> open id. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Every bound role as sent, with "open_id" when bound through the open API. */
    public static final List<JsonObject> ROLES = new CopyOnWriteArrayList<>();

    /** Issues an access token for a Douyin user (what the game server gets for an auth code). */
    public static String issueToken(String openId) {
        String token = "act." + UUID.randomUUID();
        TOKENS.put(token, openId);
        return token;
    }

    static void register(HttpServer server) {
        server.createContext("/osdk/account/bind_game_account", ex -> {
            JsonObject role = body(ex);
            if (!role.has("game_user_id") || !role.has("role_id")) {
                reply(ex, "{\"code\":10001,\"message\":\"game_user_id and role_id required\"}");
                return;
            }
            ROLES.add(role);
            reply(ex, "{\"code\":0,\"message\":\"success\"}");
        });
        server.createContext("/osdk/openapi/account/bind_game_account/", ex -> {
            String token = ex.getRequestHeaders().getFirst("access-token");
            String openId = query(ex, "open_id");
            if (token == null || openId == null || !openId.equals(TOKENS.get(token))) {
                reply(ex, "{\"err_no\":28001008,\"err_msg\":\"access_token invalid\",\"log_id\":\"" + UUID.randomUUID() + "\"}");
                return;
            }
            JsonObject role = body(ex);
            role.addProperty("open_id", openId);
            ROLES.add(role);
            reply(ex, "{\"err_no\":0,\"err_msg\":\"success\",\"log_id\":\"" + UUID.randomUUID() + "\"}");
        });
    }

    static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    static String query(HttpExchange ex, String key) {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
