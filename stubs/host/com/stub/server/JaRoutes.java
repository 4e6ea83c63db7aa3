/*
 * Stand-in for the publisher's server, its protocol part: a request body is the app's "&k=v"
 * fields encrypted with AES (the MD5 of the game's app key as key, Base64 text); a reply is the
 * {code, msg, data:{content}} envelope whose content is the answer's JSON encrypted the same way.
 * Each area of the publisher's API adds its routes through route().
 */
package com.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class JaRoutes {

    /** The app key of the game registered with this server (the app's jasdk.gameId). */
    public static volatile String appKey = "2001";

    /** What one route answers: the data object of a success, or a Refusal. */
    public interface Handler {
        Object handle(Map<String, String> params) throws Refusal;
    }

    /** A refused request: answered with its code and message instead of data. */
    public static final class Refusal extends Exception {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object data = handler.handle(params(body.isEmpty() ? "" : crypt(Cipher.DECRYPT_MODE, body)));
                reply.put("code", 200);
                reply.put("msg", "ok");
                if (data != null) {
                    reply.put("data", Map.of("content", crypt(Cipher.ENCRYPT_MODE, new Gson().toJson(data))));
                }
            } catch (Refusal refusal) {
                reply.put("code", refusal.code);
                reply.put("msg", refusal.getMessage());
            } catch (Exception e) {
                reply.put("code", 400);
                reply.put("msg", "bad request: " + e.getMessage());
            }
            byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** The "&k=v" fields of a decrypted body; a key given twice keeps its first value. */
    static Map<String, String> params(String plain) {
        Map<String, String> params = new HashMap<>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.putIfAbsent(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static String crypt(int mode, String text) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }
}
