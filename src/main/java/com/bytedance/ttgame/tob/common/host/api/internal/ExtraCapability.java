package com.bytedance.ttgame.tob.common.host.api.internal;

import java.util.Map;

/**
 * Extra report values the game project writes on its own ("extra_*" keys).
 */
public class ExtraCapability {
    private static volatile Map<String, Object> reportExtra;

    public static Map<String, Object> getReportExtra() {
        return reportExtra;
    }
}
