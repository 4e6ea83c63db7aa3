package com.bytedance.sdk.open.aweme.commonbase.net.mime;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A JSON request body, sent as UTF-8.
 */
public class JsonRequestBody {
    private final JSONObject json;

    public JsonRequestBody(JSONObject json) {
        this.json = json;
    }

    public String mimeType() {
        return "application/json; charset=utf-8";
    }

    public byte[] bytes() {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
