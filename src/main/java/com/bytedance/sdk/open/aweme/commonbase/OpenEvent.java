package com.bytedance.sdk.open.aweme.commonbase;

import com.bytedance.sdk.open.aweme.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event of the open SDK. It has no collector here: flush() writes it to the log.
 */
public class OpenEvent {
    private final String name;
    private final JSONObject params;

    private OpenEvent(String name, JSONObject params) {
        this.name = name;
        this.params = params;
    }

    public void flush() {
        LogUtils.i("OpenEvent", name + " " + params);
    }

    public static class Builder {
        private final String name;
        private final JSONObject params = new JSONObject();

        public Builder(String name) {
            this.name = name;
        }

        public Builder kv(String key, String value) {
            try {
                params.putOpt(key, value);
            } catch (JSONException ignored) {
                // a String key and value always fit
            }
            return this;
        }

        public Builder kv(String key, int value) {
            return kv(key, String.valueOf(value));
        }

        public OpenEvent build() {
            return new OpenEvent(name, params);
        }
    }
}
