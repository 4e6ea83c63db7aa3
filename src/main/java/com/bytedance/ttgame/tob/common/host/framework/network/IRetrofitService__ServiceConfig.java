package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

/**
 * Pairs IRetrofitService with RetrofitService; ServiceManager finds this class by the interface's name.
 */
public class IRetrofitService__ServiceConfig implements IServiceConfig<IRetrofitService> {

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.framework.network.RetrofitService";
    }

    @Override
    public IRetrofitService newInstance() {
        return new RetrofitService();
    }
}
