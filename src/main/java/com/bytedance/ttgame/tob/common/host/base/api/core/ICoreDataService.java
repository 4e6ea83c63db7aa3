package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's core data (config, union mode, ids, versions, attribution) and its event pipeline.
 */
public interface ICoreDataService extends IService {
    Context getAppContext();

    CommonConfig getConfig();

    boolean isOmnichannel();

    boolean isDebugMode();

    boolean getAwemeAuthSwitch();

    int getUnionMode();

    String getOsdkType();

    boolean isRunningCloud();

    String getLaunchId();

    HashMap<String, Object> getAdAttribution();

    String getApkAttribution();

    String getApkAttributionEx();

    Pair<String, Integer> getHostVersion();

    Pair<String, Integer> getPluginVersion();

    String getPackageChannel();

    String getTicketId();

    Map<String, Integer> getAllPluginVersion();

    String getEnv();

    String getComponents();

    List<ComponentDetailInfo> getComponentsDetailInfo();

    int getIsCloudGameValue();

    InitConfig getInitConfig();

    boolean isDataCheck();

    String getDygameChannel();

    long getInstallRandomId();

    void setDeviceId(String deviceId);

    void setInstallId(String installId);

    String getUserId();

    InitSwitchData getInitSwitchData();

    void sendLog(String logName, JSONObject logObject);

    void sendLog(boolean addPrefix, String logName, JSONObject logObject);
}
