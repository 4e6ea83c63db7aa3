package com.bytedance.ttgame.tob.optional.datalink.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkService;

/**
 * Pairs IDataLinkService with DataLinkService; ServiceManager finds this class by the interface's name.
 */
public class IDataLinkService__ServiceConfig implements IServiceConfig<IDataLinkService> {

    @Override
    public boolean isLifecycle() {
        return true;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkService";
    }

    @Override
    public IDataLinkService newInstance() {
        return new DataLinkService();
    }
}
