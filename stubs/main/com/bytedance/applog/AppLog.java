// Stand-in for the AppLog analytics SDK (com.bytedance.applog): a plain instance that registers the
// device at the register URI, hands the ids to its observers and posts the events to the send URI,
// all through the host's INetworkClient.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.event.EventBasicData;
import com.bytedance.applog.event.EventPolicy;
import com.bytedance.applog.event.IEventHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLog implements IAppLogInstance {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private final List<ISessionObserver> sessionHooks = new CopyOnWriteArrayList<>();
    private final List<JSONObject> pending = new ArrayList<>();
    private final Map<String, Object> header = new HashMap<>();
    private InitConfig config;
    private IEventHandler eventHandler;
    private IActiveCustomParamsCallback customParams;
    private volatile String did = "";
    private volatile String iid = "";
    private String userUniqueId = "";
    private String userAgent = "";
    private final String sessionId = UUID.randomUUID().toString();

    public static IAppLogInstance newInstance() {
        return new AppLog();
    }

    @Override
    public void init(Context context, InitConfig config, Activity activity) {
        this.config = config;
        for (ISessionObserver hook : sessionHooks) {
            hook.onSessionStart(0, sessionId);
        }
        worker.execute(this::register);
    }

    private void register() {
        try {
            JSONObject h = new JSONObject(header);
            h.put("aid", config.getAid());
            h.put("channel", config.getChannel());
            h.put("user_agent", userAgent);
            if (customParams != null) {
                h.put("custom", new JSONObject(customParams.getParams()));
            }
            JSONObject body = new JSONObject().put("header", h);
            String resp = config.getNetworkClient().post(config.getUriConfig().getRegisterUri(),
                    body.toString().getBytes(StandardCharsets.UTF_8), jsonHeaders());
            JSONObject json = new JSONObject(resp);
            did = json.optString("device_id");
            iid = json.optString("install_id");
        } catch (Exception e) {
            android.util.Log.w("AppLog", "device register failed", e);
        }
        for (IDataObserver o : observers) {
            o.onIdLoaded(did, iid, "");
            o.onRemoteIdGet(true, "", did, "", iid, "", "");
        }
        flush();
    }

    private Map<String, String> jsonHeaders() {
        Map<String, String> h = new HashMap<>();
        h.put("Content-Type", "application/json; charset=utf-8");
        return h;
    }

    @Override
    public InitConfig getInitConfig() {
        return config;
    }

    @Override
    public void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    @Override
    public void addSessionHook(ISessionObserver hook) {
        sessionHooks.add(hook);
    }

    @Override
    public String addNetCommonParams(Context context, String url, boolean isApi, Level level) {
        return url + (url.contains("?") ? "&" : "?") + "device_id=" + did + "&iid=" + iid;
    }

    @Override
    public void putCommonParams(Context context, Map<String, String> params, boolean isApi, Level level) {
        params.put("device_id", did);
        params.put("iid", iid);
    }

    @Override
    public void onEventV3(String event) {
        onEventV3(event, new JSONObject());
    }

    @Override
    public void onEventV3(String event, JSONObject params) {
        onEventV3(event, params, 0);
    }

    @Override
    public void onEventV3(String event, JSONObject params, int eventType) {
        JSONObject p = params == null ? new JSONObject() : params;
        if (eventHandler != null && eventHandler.onReceive(eventType, event, p,
                new EventBasicData(System.currentTimeMillis())) == EventPolicy.DENY) {
            return;
        }
        try {
            JSONObject e = new JSONObject().put("event", event).put("params", p.toString())
                    .put("local_time_ms", System.currentTimeMillis()).put("user_unique_id", userUniqueId);
            synchronized (pending) {
                pending.add(e);
            }
        } catch (Exception ignore) {
        }
        worker.execute(this::flush);
    }

    @Override
    public void flush() {
        if (config == null || did.isEmpty() || config.getUriConfig().getSendUris() == null) {
            return;
        }
        JSONArray events = new JSONArray();
        synchronized (pending) {
            for (JSONObject e : pending) {
                events.put(e);
            }
            pending.clear();
        }
        if (events.length() == 0) {
            return;
        }
        try {
            JSONObject h = new JSONObject(header).put("aid", config.getAid()).put("device_id", did)
                    .put("install_id", iid);
            JSONObject body = new JSONObject().put("header", h).put("event_v3", events);
            config.getNetworkClient().post(config.getUriConfig().getSendUris()[0],
                    body.toString().getBytes(StandardCharsets.UTF_8), jsonHeaders());
        } catch (Exception e) {
            android.util.Log.w("AppLog", "event upload failed", e);
        }
    }

    @Override
    public String getAppId() {
        return config == null ? "" : config.getAid();
    }

    @Override
    public String getClientUdid() {
        return "";
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public String getIid() {
        return iid;
    }

    @Override
    public String getOpenUdid() {
        return "";
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getSsid() {
        return "";
    }

    @Override
    public String getUdid() {
        return "";
    }

    @Override
    public String getUserID() {
        return "";
    }

    @Override
    public String getUserUniqueID() {
        return userUniqueId;
    }

    @Override
    public boolean getEncryptAndCompress() {
        return false;
    }

    @Override
    public void setEncryptAndCompress(boolean encryptAndCompress) {
    }

    @Override
    public void setActiveCustomParams(IActiveCustomParamsCallback callback) {
        customParams = callback;
    }

    @Override
    public void setEventHandler(IEventHandler handler) {
        eventHandler = handler;
    }

    @Override
    public void setExternalAbVersion(String version) {
    }

    @Override
    public void setHeaderInfo(HashMap<String, Object> custom) {
        header.putAll(custom);
    }

    @Override
    public void setUserAgent(String ua) {
        userAgent = ua;
    }

    @Override
    public void setUserID(long id) {
    }

    @Override
    public void setUserUniqueID(String id) {
        userUniqueId = id == null ? "" : id;
    }
}
