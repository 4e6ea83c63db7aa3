package com.bytedance.ttgame.tob.optional.screenrecord.api.internal;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.screenrecord.impl.ScreenRecordProxyServiceImpl;

/**
 * Pairs ScreenRecordProxyService with its implementation; ServiceManager finds this class by the
 * interface's name.
 */
public class ScreenRecordProxyService__ServiceConfig implements IServiceConfig<ScreenRecordProxyService> {

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.screenrecord.api.internal.ScreenRecordProxyService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.screenrecord.impl.ScreenRecordProxyServiceImpl";
    }

    @Override
    public ScreenRecordProxyService newInstance() {
        return new ScreenRecordProxyServiceImpl();
    }
}
