// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog;

import com.bytedance.applog.network.INetworkClient;

public class InitConfig {
    private final String aid;
    private final String channel;
    private INetworkClient networkClient;
    private UriConfig uriConfig;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public INetworkClient getNetworkClient() {
        return networkClient;
    }

    public UriConfig getUriConfig() {
        return uriConfig;
    }

    public void setNetworkClient(INetworkClient networkClient) {
        this.networkClient = networkClient;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setGaidEnabled(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setOperatorInfoEnabled(boolean enable) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setSerialNumberEnable(boolean enable) {
    }

    public void setIccIdEnabled(boolean enable) {
    }

    public void setMigrateEnabled(boolean enable) {
    }
}
