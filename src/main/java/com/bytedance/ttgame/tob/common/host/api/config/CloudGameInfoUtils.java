package com.bytedance.ttgame.tob.common.host.api.config;

import java.util.HashMap;
import java.util.Map;

public class CloudGameInfoUtils {
    /**
     * The cloud-game info as event header params, each key prefixed "cloud_game_".
     */
    public static Map<String, Object> getCloudGameInfoParams(Map<String, Object> cloudGameInfo) {
        Map<String, Object> params = new HashMap<>();
        if (cloudGameInfo != null) {
            for (Map.Entry<String, Object> e : cloudGameInfo.entrySet()) {
                params.put("cloud_game_" + e.getKey(), e.getValue());
            }
        }
        return params;
    }
}
