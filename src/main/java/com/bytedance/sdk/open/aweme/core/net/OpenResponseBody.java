package com.bytedance.sdk.open.aweme.core.net;

import java.io.ByteArrayOutputStream;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The body of an answer; read once, as text.
 */
public class OpenResponseBody {
    private final String mimeType;
    private final long length;
    private final InputStream stream;
    private String text;

    public OpenResponseBody(String mimeType, long length, InputStream stream) {
        this.mimeType = mimeType;
        this.length = length;
        this.stream = stream;
    }

    public synchronized String stringBody() throws IOException {
        if (text == null) {
            text = new String(bytes(), StandardCharsets.UTF_8);
        }
        return text;
    }

    /** The raw bytes; read once, before or instead of stringBody(). */
    public synchronized byte[] bytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
        return out.toByteArray();
    }

    /** The body as a JSON object; null when it is not one. */
    public JSONObject jsonBody() {
        try {
            return new JSONObject(stringBody());
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
