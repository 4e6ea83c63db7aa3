// Stand-in for any open-platform endpoint reached through the TTNet adapter: answers what it received.
package com.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TTNetRoutes {
    public static void register(HttpServer server) {
        server.createContext("/ttnet/echo/", TTNetRoutes::echo);
    }

    /** {method, path, query, content_type, body, x_echo (the request's X-Echo header)}. */
    private static void echo(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("method", ex.getRequestMethod());
        answer.addProperty("path", ex.getRequestURI().getPath());
        answer.addProperty("query", ex.getRequestURI().getRawQuery());
        answer.addProperty("content_type", ex.getRequestHeaders().getFirst("Content-Type"));
        answer.addProperty("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        answer.addProperty("x_echo", ex.getRequestHeaders().getFirst("X-Echo"));
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
