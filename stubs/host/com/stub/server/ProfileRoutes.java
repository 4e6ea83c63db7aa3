// Stand-in for the Douyin open platform's profile-card endpoints (open-client.douyin.com
// /api/douyin/v1/user/...): the card of a user, their videos, following, the card's show mode and
// cover.
// It holds one seeded profile with two videos, the accounts' access tokens and the app's client
// token; it checks the token (or the access or client ticket the ticket service gave) each request
// carries and keeps follows, show-mode and cover changes.
// The video URLs point at a small file this server serves itself.
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileRoutes {
    /** The seeded profile's owner. */
    public static final String STAR_OPEN_ID = "dy_open_star";
    public static final String STAR_TOKEN = "dy_token_star";
    /** A second account, a fan who views and follows the profile. */
    public static final String FAN_OPEN_ID = "dy_open_fan";
    public static final String FAN_TOKEN = "dy_token_fan";
    public static final String CLIENT_TOKEN = "dy_client_token";
    /** The error the platform gives for a token it does not accept. */
    public static final int TOKEN_REFUSED = 28001003;

    private static final String PATH = "/api/douyin/v1/user/";
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Profile> profiles = new ConcurrentHashMap<>();
    /** A tiny MP4 header: enough for a player to be handed a file, not a picture. */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    static class Video {
        final String id;
        final String desc;
        final long diggCount;

        Video(String id, String desc, long diggCount) {
            this.id = id;
            this.desc = desc;
            this.diggCount = diggCount;
        }
    }

    static class Profile {
        final String openId;
        final String nickName;
        volatile String showType = "latest";
        volatile String coverItem;
        final Set<String> followers = ConcurrentHashMap.newKeySet();
        final List<Video> videos = new ArrayList<>();

        Profile(String openId, String nickName) {
            this.openId = openId;
            this.nickName = nickName;
        }

        /** The owner's video of that id, or null. */
        Video video(String id) {
            for (Video video : videos) {
                if (video.id.equals(id)) {
                    return video;
                }
            }
            return null;
        }
    }

    static {
        tokens.put(STAR_TOKEN, STAR_OPEN_ID);
        tokens.put(FAN_TOKEN, FAN_OPEN_ID);
        Profile star = new Profile(STAR_OPEN_ID, "抖音小星");
        star.videos.add(new Video("7001", "第一条视频", 1200));
        star.videos.add(new Video("7002", "第二条视频", 35));
        profiles.put(STAR_OPEN_ID, star);
    }

    /** What the server holds for the seeded profile: its show mode, cover and whether the fan follows it. */
    public static String showType() {
        return profiles.get(STAR_OPEN_ID).showType;
    }

    public static String cover() {
        return profiles.get(STAR_OPEN_ID).coverItem;
    }

    public static boolean followedBy(String openId) {
        return profiles.get(STAR_OPEN_ID).followers.contains(openId);
    }

    public static void register(HttpServer server) {
        server.createContext("/media/", exchange -> {
            boolean picture = exchange.getRequestURI().getPath().endsWith(".png");
            byte[] bytes = picture ? picture() : VIDEO;
            exchange.getResponseHeaders().set("Content-Type", picture ? "image/png" : "video/mp4");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext(PATH, exchange -> {
            String action = exchange.getRequestURI().getPath().substring(PATH.length());
            Map<String, String> query = StubServer.query(exchange);
            JsonObject body = body(exchange);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String token = exchange.getRequestHeaders().getFirst("access-token");
            String caller = token == null ? null : tokens.getOrDefault(token, AwemeRoutes.ACCESS_TICKETS.get(token));
            boolean client = CLIENT_TOKEN.equals(token) || token != null && AwemeRoutes.CLIENT_TICKETS.containsKey(token);
            String openId = query.get("open_id");
            boolean self = action.contains("/self/");
            // A user's token or access ticket must belong to the open_id it is sent for; the client
            // token (or a client ticket the ticket service gave) may only read other users' cards.
            boolean allowed = caller != null ? caller.equals(openId) || openId == null : client && !self
                    && (action.startsWith("get_profile") || action.startsWith("card_"));
            if (!allowed) {
                reply(exchange, error(TOKEN_REFUSED, "access token invalid"));
                return;
            }
            if (openId == null) {
                openId = caller;
            }
            String targetId = query.getOrDefault("target_open_id", openId);
            Profile profile = profiles.get(action.startsWith("create_profile_follow") ? member(body, "target_open_id") : targetId);
            if (profile == null) {
                reply(exchange, error(28001005, "user not found"));
            } else if (action.startsWith("get_profile_info/") || action.startsWith("card_profile/")) {
                reply(exchange, ok(card(profile, openId, base)));
            } else if (action.startsWith("get_profile_video_list/") || action.startsWith("card_video/")) {
                reply(exchange, ok(videoList(profile, body, base)));
            } else if (action.startsWith("update_profile_show_type/")) {
                String showType = member(body, "show_type");
                if (!profile.openId.equals(caller)) {
                    reply(exchange, error(28001013, "only the owner may change the card"));
                } else if (!List.of("latest", "hottest", "custom").contains(showType)) {
                    reply(exchange, error(28001001, "show_type invalid"));
                } else {
                    profile.showType = showType;
                    reply(exchange, ok(new com.google.gson.JsonPrimitive(true)));
                }
            } else if (action.startsWith("create_profile_follow")) {
                boolean added = !profile.openId.equals(caller) && profile.followers.add(caller);
                reply(exchange, ok(new com.google.gson.JsonPrimitive(added)));
            } else if (action.startsWith("update_cover_item/")) {
                String item = member(body, "item_id");
                if (!profile.openId.equals(caller)) {
                    reply(exchange, ok(new com.google.gson.JsonPrimitive(false)));
                } else if (profile.video(item) == null) {
                    reply(exchange, error(28001001, "item_id is not one of the owner's videos"));
                } else {
                    profile.coverItem = item;
                    reply(exchange, ok(new com.google.gson.JsonPrimitive(true)));
                }
            } else {
                reply(exchange, error(28001001, "unknown action"));
            }
        });
    }

    private static JsonObject card(Profile profile, String viewer, String base) {
        JsonObject data = new JsonObject();
        data.addProperty("nick_name", profile.nickName);
        data.addProperty("avatar", base + "/media/avatar.png");
        data.addProperty("client_name", "Security");
        data.addProperty("fan_count", profile.followers.size());
        data.addProperty("follower_count", profile.followers.size());
        data.addProperty("follow_status", profile.followers.contains(viewer) ? 1 : 0);
        data.addProperty("age", 24);
        data.addProperty("gender", 2);
        data.addProperty("city", "杭州");
        data.addProperty("location", "杭州");
        data.addProperty("province", "浙江");
        data.addProperty("show_type", profile.showType);
        data.addProperty("has_custom_cover", profile.coverItem != null);
        long digg = 0;
        JsonArray videos = new JsonArray();
        for (Video video : profile.videos) {
            digg += video.diggCount;
            videos.add(video(video, base));
        }
        data.addProperty("video_digg_count", digg);
        data.addProperty("video_count", profile.videos.size());
        data.add("videos", videos);
        return data;
    }

    private static JsonObject videoList(Profile profile, JsonObject body, String base) {
        JsonArray videos = new JsonArray();
        JsonObject failed = new JsonObject();
        if (body != null && body.has("aweme_ids")) {
            for (com.google.gson.JsonElement id : body.getAsJsonArray("aweme_ids")) {
                Video found = profile.video(id.getAsString());
                if (found == null) {
                    failed.addProperty(id.getAsString(), "video not found");
                } else {
                    videos.add(video(found, base));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("videos", videos);
        data.add("failed", failed);
        return data;
    }

    private static JsonObject video(Video video, String base) {
        JsonObject item = new JsonObject();
        item.addProperty("aweme_id", video.id);
        item.addProperty("desc", video.desc);
        item.addProperty("digg_count", video.diggCount);
        item.addProperty("video_width", 720);
        item.addProperty("video_height", 1280);
        JsonArray covers = new JsonArray();
        covers.add(base + "/media/" + video.id + ".png");
        item.add("cover_url_list", covers);
        JsonArray urls = new JsonArray();
        urls.add(base + "/media/" + video.id + ".mp4");
        item.add("video_url_list", urls);
        return item;
    }

    /** A small grey picture for avatars and covers. */
    private static byte[] picture() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String ok(com.google.gson.JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", 0);
        answer.addProperty("err_msg", "");
        answer.add("data", data);
        answer.addProperty("log_id", Long.toHexString(System.nanoTime()));
        return answer.toString();
    }

    private static String error(int code, String message) {
        JsonObject extra = new JsonObject();
        extra.addProperty("error_code", code);
        extra.addProperty("description", message);
        extra.addProperty("sub_error_code", 0);
        extra.addProperty("sub_description", "");
        extra.addProperty("now", System.currentTimeMillis());
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", code);
        answer.addProperty("err_msg", message);
        answer.add("extra", extra);
        return answer.toString();
    }

    private static String member(JsonObject body, String name) {
        return body != null && body.has(name) ? body.get(name).getAsString() : null;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        return text.isEmpty() ? null : JsonParser.parseString(text).getAsJsonObject();
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
