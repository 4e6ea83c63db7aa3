package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the config asset into a Gson model; null when it is missing or malformed.
 */
public class ConfigJsonParser {
    private static final String CONFIG_ASSET = "config.json";

    public static <T> T parse(Context context, Class<T> clazz) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_ASSET), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, clazz);
        } catch (Exception e) {
            ALogger.e("ConfigJsonParser", "read " + CONFIG_ASSET + " failed", e);
            return null;
        }
    }
}
