// Stand-in for the Douyin open platform's QR-code OAuth server (open.douyin.com/oauth/...), together
// with the calls the Douyin app makes when the user scans the code and confirms or refuses on the phone.
// It keeps every issued code in memory; a code is "new" until scanned, and expires after
// qrCodeLifetimeMillis unless confirmed or refused.
package com.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OpenSdkRoutes {
    /** How long an unanswered QR code stays valid. */
    public static volatile long qrCodeLifetimeMillis = 120_000;

    private static class QrCode {
        final String scope;
        final long issuedAt = System.currentTimeMillis();
        volatile String status = "new";
        volatile String authCode;

        QrCode(String scope) {
            this.scope = scope;
        }

        String currentStatus() {
            boolean open = status.equals("new") || status.equals("scanned");
            if (open && System.currentTimeMillis() - issuedAt >= qrCodeLifetimeMillis) {
                status = "expired";
            }
            return status;
        }
    }

    public static void register(HttpServer server) {
        Map<String, QrCode> codes = new ConcurrentHashMap<>();

        server.createContext("/oauth/get_qrcode/", exchange -> {
            Map<String, String> query = StubServer.query(exchange);
            String clientKey = query.get("client_key");
            if (clientKey == null || clientKey.isEmpty()) {
                reply(exchange, "{\"data\":{\"error_code\":10002,\"description\":\"client_key missing\"}}");
                return;
            }
            String token = UUID.randomUUID().toString();
            codes.put(token, new QrCode(query.get("scope")));
            // The code's picture carries the link the Douyin app opens when it scans it.
            String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/oauth/qrcode/scan?token=" + token;
            String image = Base64.getEncoder().encodeToString(link.getBytes(StandardCharsets.UTF_8));
            reply(exchange, "{\"data\":{\"error_code\":0,\"description\":\"\",\"qrcode\":\"" + image + "\",\"token\":\"" + token + "\"}}");
        });

        server.createContext("/oauth/check_qrcode/", exchange -> {
            QrCode code = codes.get(StubServer.query(exchange).get("token"));
            if (code == null) {
                reply(exchange, "{\"data\":{\"error_code\":10008,\"description\":\"token invalid\"}}");
                return;
            }
            String status = code.currentStatus();
            String granted = status.equals("confirmed")
                    ? ",\"code\":\"" + code.authCode + "\",\"scopes\":\"" + code.scope + "\"" : "";
            reply(exchange, "{\"data\":{\"error_code\":0,\"description\":\"\",\"status\":\"" + status + "\"" + granted + "}}");
        });

        // The Douyin app's side: scan, then confirm or refuse.
        server.createContext("/oauth/qrcode/", exchange -> {
            QrCode code = codes.get(StubServer.query(exchange).get("token"));
            String action = exchange.getRequestURI().getPath().substring("/oauth/qrcode/".length());
            if (code == null || (!code.currentStatus().equals("new") && !code.currentStatus().equals("scanned"))) {
                reply(exchange, "{\"error_code\":10008,\"description\":\"token invalid\"}");
                return;
            }
            if (action.equals("scan")) {
                code.status = "scanned";
            } else if (action.equals("confirm") && code.status.equals("scanned")) {
                code.authCode = UUID.randomUUID().toString().replace("-", "");
                code.status = "confirmed";
            } else if (action.equals("refuse") && code.status.equals("scanned")) {
                code.status = "refused";
            } else {
                reply(exchange, "{\"error_code\":10009,\"description\":\"not allowed now\"}");
                return;
            }
            reply(exchange, "{\"error_code\":0,\"status\":\"" + code.status + "\"}");
        });
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("X-Tt-Logid", UUID.randomUUID().toString().replace("-", ""));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
