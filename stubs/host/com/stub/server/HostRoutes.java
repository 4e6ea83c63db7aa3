// Stand-in for the game SDK host's servers: the luffy remote settings of each app, and the APM
// cloud-message server (commands waiting per app id, log uploads). Keeps what it is told in memory.
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class HostRoutes {
    /** Remote settings by app id: repo name to its value. */
    public static final Map<String, JsonObject> SETTINGS = new ConcurrentHashMap<>();
    /** Cloud commands waiting by APM app id; handed out once. */
    public static final Map<String, Queue<JsonObject>> COMMANDS = new ConcurrentHashMap<>();
    /** Uploads received, in order: {aid, command_id, body}. */
    public static final List<JsonObject> UPLOADS = new CopyOnWriteArrayList<>();

    public static void register(HttpServer server) {
        server.createContext("/luffy/v1/settings", HostRoutes::settings);
        server.createContext("/monitor/cloudmessage/v1/commands", HostRoutes::commands);
        server.createContext("/monitor/cloudmessage/v1/upload", HostRoutes::upload);
    }

    public static void addCommand(String aid, JsonObject command) {
        COMMANDS.computeIfAbsent(aid, k -> new ConcurrentLinkedQueue<>()).add(command);
    }

    private static void settings(HttpExchange ex) throws IOException {
        String aid = StubServer.query(ex).get("aid");
        JsonObject configs = aid == null ? null : SETTINGS.get(aid);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", configs == null ? 20001 : 0);
        answer.addProperty("success", configs != null);
        answer.addProperty("message", configs == null ? "no settings for app " + aid : "");
        answer.add("configs", configs);
        send(ex, answer);
    }

    private static void commands(HttpExchange ex) throws IOException {
        Queue<JsonObject> waiting = COMMANDS.get(String.valueOf(StubServer.query(ex).get("aid")));
        JsonArray list = new JsonArray();
        JsonObject command;
        while (waiting != null && (command = waiting.poll()) != null) {
            list.add(command);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("commands", list);
        send(ex, answer);
    }

    private static void upload(HttpExchange ex) throws IOException {
        Map<String, String> query = StubServer.query(ex);
        JsonObject stored = new JsonObject();
        stored.addProperty("aid", query.get("aid"));
        stored.addProperty("command_id", query.get("command_id"));
        stored.addProperty("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        UPLOADS.add(stored);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        send(ex, answer);
    }

    private static void send(HttpExchange ex, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
