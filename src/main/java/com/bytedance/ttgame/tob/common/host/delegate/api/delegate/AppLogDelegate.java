package com.bytedance.ttgame.tob.common.host.delegate.api.delegate;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.IActiveCustomParamsCallback;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ISessionObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.Level;
import com.bytedance.applog.event.IEventHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * The game SDK's view of the analytics SDK (AppLog).
 */
public interface AppLogDelegate extends IAppLogWhalerGameHelper {
    void init(Context context, InitConfig config, Activity resumeActivity);

    InitConfig getInitConfig();

    void addDataObserver(IDataObserver dataObserver);

    void addSessionHook(ISessionObserver hook);

    String addNetCommonParams(Context context, String url, boolean isApi, Level level);

    void putCommonParams(Context context, Map<String, String> params, boolean isApi, Level level);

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

    void setHeaderInfo(Map<String, Object> custom);

    void setUserAgent(String ua);

    void setUserID(long id);

    void setUserUniqueID(String id);

    void onEventV3(String event);

    void onEventV3(String event, JSONObject params);

    void onEventV3(String event, JSONObject jsonObject, int eventType);

    void onEventAccessAccount(String accountType, boolean isSuccess);

    void onEventAccessPaymentChannel(String paymentChannel, boolean isSuccess);

    void onEventAddCart(String contentType, String contentName, String contentId, int contentNumber, boolean isSuccess);

    void onEventAddToFavorite(String contentType, String contentName, String contentId, int contentNumber, boolean isSuccess);

    void onEventCheckOut(String contentType, String contentName, String contentId, int contentNumber,
                         boolean isVirtualCurrency, String virtualCurrency, String currency, boolean isSuccess,
                         int currencyAmount);

    void onEventCreateGameRole(String gameRoleId);

    void onEventLogin(String method, boolean isSuccess);

    void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                         String paymentChannel, String currency, boolean isSuccess, int currencyAmount);

    void onEventQuest(String questId, String questType, String questName, int questNo, boolean isSuccess,
                      String description);

    void onEventRegister(String method, boolean isSuccess);

    void onEventUpdateLevel(int level);

    void onEventViewContent(String contentType, String contentName, String contentId);
}
