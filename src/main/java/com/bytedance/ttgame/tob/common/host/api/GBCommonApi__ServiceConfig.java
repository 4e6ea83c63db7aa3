package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.api.impl.GBCommonApiImpl;

/**
 * Pairs GBCommonApi with GBCommonApiImpl; ServiceManager finds this class by the interface's name.
 */
public class GBCommonApi__ServiceConfig implements IServiceConfig<GBCommonApi> {

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.api.GBCommonApi";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.api.impl.GBCommonApiImpl";
    }

    @Override
    public GBCommonApi newInstance() {
        return new GBCommonApiImpl();
    }
}
