// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog.event;

import org.json.JSONObject;

public interface IEventHandler {
    EventPolicy onReceive(int eventType, String eventName, JSONObject params, EventBasicData basicData);

    int acceptType();
}
