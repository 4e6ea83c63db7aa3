package com.bytedance.sdk.open.aweme.commonbase.net.mime;

import com.bytedance.sdk.open.aweme.core.net.OpenRequestBody;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A JSON request body, sent as UTF-8.
 */
public class JsonRequestBody implements OpenRequestBody {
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

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public long length() {
        return bytes().length;
    }

    @Override
    public String contentType() {
        return mimeType();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes());
    }
}
