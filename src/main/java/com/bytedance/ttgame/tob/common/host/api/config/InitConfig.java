package com.bytedance.ttgame.tob.common.host.api.config;

import java.util.Map;

/**
 * Optional settings the game passes with init: its package channel and tag, extra info, and the
 * cloud-game host's info when it runs in a third-party cloud.
 */
public class InitConfig {
    private final String packageChannel;
    private final String packageTag;
    private final Map<String, Object> extraInfo;
    private final Map<String, Object> cloudGameInfo;

    public InitConfig(String packageChannel, String packageTag, Map<String, Object> extraInfo,
                      Map<String, Object> cloudGameInfo) {
        this.packageChannel = packageChannel;
        this.packageTag = packageTag;
        this.extraInfo = extraInfo;
        this.cloudGameInfo = cloudGameInfo;
    }

    public String getPackageChannel() {
        return packageChannel;
    }

    public String getPackageTag() {
        return packageTag;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public Map<String, Object> getCloudGameInfo() {
        return cloudGameInfo;
    }
}
