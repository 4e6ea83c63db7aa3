// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog;

import org.json.JSONObject;

public interface ISessionObserver {
    void onSessionStart(long id, String sessionId);

    void onSessionTerminate(long id, String sessionId, JSONObject appLog);

    void onSessionBatchEvent(long id, String sessionId, JSONObject appLog);
}
