// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.event.IEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface IAppLogInstance {
    void init(Context context, InitConfig config, Activity activity);

    InitConfig getInitConfig();

    void addDataObserver(IDataObserver observer);

    void addSessionHook(ISessionObserver hook);

    String addNetCommonParams(Context context, String url, boolean isApi, Level level);

    void putCommonParams(Context context, Map<String, String> params, boolean isApi, Level level);

    void onEventV3(String event);

    void onEventV3(String event, JSONObject params);

    void onEventV3(String event, JSONObject params, int eventType);

    void flush();

    String getAppId();

    String getClientUdid();

    String getDid();

    String getIid();

    String getOpenUdid();

    String getSessionId();

    String getSsid();

    String getUdid();

    String getUserID();

    String getUserUniqueID();

    boolean getEncryptAndCompress();

    void setEncryptAndCompress(boolean encryptAndCompress);

    void setActiveCustomParams(IActiveCustomParamsCallback callback);

    void setEventHandler(IEventHandler handler);

    void setExternalAbVersion(String version);

    void setHeaderInfo(HashMap<String, Object> custom);

    void setUserAgent(String ua);

    void setUserID(long id);

    void setUserUniqueID(String id);
}
