package com.bytedance.ttgame.tob.optional.livebroadcast.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.livebroadcast.impl.LiveBroadcastService;

/**
 * Pairs ILiveBroadcastService with LiveBroadcastService; ServiceManager finds this class by the interface's name.
 */
public class ILiveBroadcastService__ServiceConfig implements IServiceConfig<ILiveBroadcastService> {

    @Override
    public boolean isLifecycle() {
        return true;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.livebroadcast.api.ILiveBroadcastService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.livebroadcast.impl.LiveBroadcastService";
    }

    @Override
    public ILiveBroadcastService newInstance() {
        return new LiveBroadcastService();
    }
}
