package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

/**
 * Game-facing common calls.
 */
public interface GBCommonApi extends IService {
    void sendLog(String event, JSONObject params);
}
