package com.bytedance.ttgame.tob.optional.applog.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.applog.impl.AppLogInitService;

/**
 * Pairs IAppLogInitService with AppLogInitService; ServiceManager finds this class by the interface's name.
 */
public class IAppLogInitService__ServiceConfig implements IServiceConfig<IAppLogInitService> {

    @Override
    public boolean isLifecycle() {
        return true;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.applog.impl.AppLogInitService";
    }

    @Override
    public IAppLogInitService newInstance() {
        return new AppLogInitService();
    }
}
