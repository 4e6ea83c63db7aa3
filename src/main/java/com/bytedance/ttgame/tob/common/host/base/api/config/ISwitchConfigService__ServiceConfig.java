package com.bytedance.ttgame.tob.common.host.base.api.config;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.config.SwitchConfigService;

/**
 * Pairs ISwitchConfigService with SwitchConfigService; ServiceManager finds this class by the interface's name.
 */
public class ISwitchConfigService__ServiceConfig implements IServiceConfig<ISwitchConfigService> {

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.config.SwitchConfigService";
    }

    @Override
    public ISwitchConfigService newInstance() {
        return new SwitchConfigService();
    }
}
