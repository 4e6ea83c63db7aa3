package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService;

/**
 * Pairs IAppLogService with AppLogService; ServiceManager finds this class by the interface's name.
 */
public class IAppLogService__ServiceConfig implements IServiceConfig<IAppLogService> {

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService";
    }

    @Override
    public IAppLogService newInstance() {
        return new AppLogService();
    }
}
