package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.core.PluginContext;

/**
 * Pairs IPluginContext with PluginContext; ServiceManager finds this class by the interface's name.
 */
public class IPluginContext__ServiceConfig implements IServiceConfig<IPluginContext> {

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.core.PluginContext";
    }

    @Override
    public IPluginContext newInstance() {
        return new PluginContext();
    }
}
