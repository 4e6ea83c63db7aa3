package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.monitor.MonitorService;

/**
 * Pairs IMonitorService with MonitorService; ServiceManager finds this class by the interface's name.
 */
public class IMonitorService__ServiceConfig implements IServiceConfig<IMonitorService> {

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.monitor.MonitorService";
    }

    @Override
    public IMonitorService newInstance() {
        return new MonitorService();
    }
}
