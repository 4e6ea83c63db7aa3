// Stand-in for the ByteDance game SDK's servers (AppLog device register and event upload, the
// OSDK init switches): keeps what it is told in memory and answers from it.
package com.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class GameSdkRoutes {
    /** Devices registered, by device id: the register header they sent. */
    public static final Map<String, JsonObject> DEVICES = new ConcurrentHashMap<>();
    /** Events uploaded, in order: {event, params (object), device_id, aid}. */
    public static final List<JsonObject> EVENTS = new CopyOnWriteArrayList<>();
    /** Init switches by app id; an app without an entry has every switch on. */
    public static final Map<String, JsonObject> INIT_SWITCHES = new ConcurrentHashMap<>();

    private static final AtomicLong NEXT_ID = new AtomicLong(7000000000L);

    public static void register(HttpServer server) {
        server.createContext("/service/2/device_register/", GameSdkRoutes::deviceRegister);
        server.createContext("/service/2/app_log/", GameSdkRoutes::appLog);
        server.createContext("/osdk/gamecp/account/v1/get_sdk_init_params/", GameSdkRoutes::initParams);
    }

    /** The events uploaded under this name (as the SDK names them, e.g. "osdk_datalink_pay"). */
    public static List<JsonObject> events(String name) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject e : EVENTS) {
            if (name.equals(e.get("event").getAsString())) {
                result.add(e);
            }
        }
        return result;
    }

    private static void deviceRegister(HttpExchange ex) throws IOException {
        JsonObject header = JsonParser.parseString(body(ex)).getAsJsonObject().getAsJsonObject("header");
        String did = String.valueOf(NEXT_ID.incrementAndGet());
        String iid = String.valueOf(NEXT_ID.incrementAndGet());
        header.addProperty("install_id", iid);
        DEVICES.put(did, header);
        JsonObject answer = new JsonObject();
        answer.addProperty("device_id", did);
        answer.addProperty("install_id", iid);
        answer.addProperty("new_user", 1);
        send(ex, 200, answer);
    }

    private static void appLog(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(body(ex)).getAsJsonObject();
        JsonObject header = body.getAsJsonObject("header");
        String did = header.has("device_id") ? header.get("device_id").getAsString() : "";
        if (!DEVICES.containsKey(did)) {
            send(ex, 400, message("unknown device_id " + did));
            return;
        }
        JsonArray events = body.getAsJsonArray("event_v3");
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject();
            JsonObject stored = new JsonObject();
            stored.add("event", event.get("event"));
            JsonElement params = event.get("params");
            stored.add("params", params.isJsonPrimitive() ? JsonParser.parseString(params.getAsString()) : params);
            stored.addProperty("device_id", did);
            stored.add("aid", header.get("aid"));
            EVENTS.add(stored);
            System.out.println("server <- event " + stored.get("event").getAsString() + " " + stored.get("params"));
        }
        send(ex, 200, message("success"));
    }

    private static void initParams(HttpExchange ex) throws IOException {
        String appId = StubServer.decode(body(ex)).getOrDefault("app_id", "");
        JsonObject data = INIT_SWITCHES.get(appId);
        if (data == null) {
            data = new JsonObject();
            data.addProperty("osdk_status", 1);
            data.addProperty("datalink_status", 1);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", 0);
        answer.add("data", data);
        send(ex, 200, answer);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
