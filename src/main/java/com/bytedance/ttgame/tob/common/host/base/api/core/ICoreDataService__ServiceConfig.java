package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CoreDataService;

/**
 * Pairs ICoreDataService with CoreDataService; ServiceManager finds this class by the interface's name.
 */
public class ICoreDataService__ServiceConfig implements IServiceConfig<ICoreDataService> {

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.core.CoreDataService";
    }

    @Override
    public ICoreDataService newInstance() {
        return new CoreDataService();
    }
}
