package com.bytedance.sdk.open.aweme.core;

import org.json.JSONObject;

/**
 * The host's event sink for the open SDK's reports.
 */
public interface OpenEventService {
    void sendEventV3(String eventName, JSONObject params);
}
