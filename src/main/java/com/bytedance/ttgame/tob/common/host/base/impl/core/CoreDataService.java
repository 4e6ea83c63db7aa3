package com.bytedance.ttgame.tob.common.host.base.impl.core;

import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ComponentDetailInfo;
import com.bytedance.ttgame.tob.common.host.base.api.core.DygameLogExtra;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;

import jaldalix.common.host.ApkChannelUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * ICoreDataService over CommonCoreData and the APK channel info of ApkChannelUtils.
 */
public class CoreDataService implements ICoreDataService {
    private final CommonCoreData data = CommonCoreData.getInstance();

    @Override
    public Context getAppContext() {
        return data.getAppContext();
    }

    @Override
    public CommonConfig getConfig() {
        return data.getConfig();
    }

    /** Union modes 11 (Omnichannel_DataLink) and 12 (Omnichannel_ActivityLink). */
    @Override
    public boolean isOmnichannel() {
        return data.getUnionMode() == 11 || data.getUnionMode() == 12;
    }

    @Override
    public boolean isDebugMode() {
        return data.getConfig() != null && data.getConfig().debugMode;
    }

    @Override
    public boolean getAwemeAuthSwitch() {
        return true;
    }

    @Override
    public int getUnionMode() {
        return data.getUnionMode();
    }

    @Override
    public String getOsdkType() {
        return data.getConfig() == null ? null : data.getConfig().osdkType;
    }

    @Override
    public boolean isRunningCloud() {
        return data.isRunningCloud();
    }

    @Override
    public String getLaunchId() {
        return data.getLaunchId();
    }

    @Override
    public HashMap<String, Object> getAdAttribution() {
        return ApkChannelUtils.getAdAttribution();
    }

    @Override
    public String getApkAttribution() {
        return ApkChannelUtils.getRawApkExtra();
    }

    @Override
    public String getApkAttributionEx() {
        return ApkChannelUtils.getAttributionExtra();
    }

    @Override
    public Pair<String, Integer> getHostVersion() {
        return data.getHostVersion();
    }

    @Override
    public Pair<String, Integer> getPluginVersion() {
        return data.getPluginVersion();
    }

    @Override
    public String getPackageChannel() {
        InitConfig config = data.getInitConfig();
        return config == null ? null : config.getPackageChannel();
    }

    @Override
    public String getTicketId() {
        return ApkChannelUtils.getTicketId();
    }

    @Override
    public Map<String, Integer> getAllPluginVersion() {
        return data.getAllPluginVersion();
    }

    @Override
    public String getEnv() {
        return data.getEnv();
    }

    @Override
    public String getComponents() {
        return data.getComponents();
    }

    @Override
    public List<ComponentDetailInfo> getComponentsDetailInfo() {
        return data.getComponentsDetailInfo();
    }

    @Override
    public int getIsCloudGameValue() {
        return data.getIsCloudGameValue();
    }

    @Override
    public InitConfig getInitConfig() {
        return data.getInitConfig();
    }

    @Override
    public boolean isDataCheck() {
        return ApkChannelUtils.isDataCheck();
    }

    @Override
    public String getDygameChannel() {
        DygameLogExtra extra = data.getLogExtra();
        return extra == null || extra.dygameChannel == null ? "" : extra.dygameChannel;
    }

    @Override
    public long getInstallRandomId() {
        return data.getInstallRandomId();
    }

    @Override
    public void setDeviceId(String deviceId) {
        data.setDeviceId(deviceId);
    }

    @Override
    public void setInstallId(String installId) {
        data.setInstallId(installId);
    }

    @Override
    public String getUserId() {
        return data.getUserId();
    }

    @Override
    public InitSwitchData getInitSwitchData() {
        return data.getInitSwitchData();
    }

    @Override
    public void sendLog(String logName, JSONObject logObject) {
        data.sendLog(logName, logObject);
    }

    @Override
    public void sendLog(boolean addPrefix, String logName, JSONObject logObject) {
        data.sendLog(addPrefix, logName, logObject);
    }
}
