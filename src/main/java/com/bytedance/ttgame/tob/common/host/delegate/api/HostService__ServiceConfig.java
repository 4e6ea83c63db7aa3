package com.bytedance.ttgame.tob.common.host.delegate.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.delegate.impl.HostServiceImpl;

/**
 * Pairs HostService with HostServiceImpl; ServiceManager finds this class by the interface's name.
 */
public class HostService__ServiceConfig implements IServiceConfig<HostService> {

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.delegate.api.HostService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.delegate.impl.HostServiceImpl";
    }

    @Override
    public HostService newInstance() {
        return new HostServiceImpl();
    }
}
