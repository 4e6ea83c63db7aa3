package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import com.bytedance.applog.Level;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.AppLogDelegate;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

/**
 * IAppLogService over the host's AppLog delegate.
 */
public class AppLogService implements IAppLogService {
    private AppLogDelegate delegate() {
        return ServiceManager.getService(HostService.class).getAppLogDelegate();
    }

    @Override
    public String getDid() {
        return delegate().getDid();
    }

    @Override
    public String getIid() {
        return delegate().getIid();
    }

    @Override
    public String addCommonParams(String url, boolean isApi) {
        return delegate().addNetCommonParams(CommonCoreData.getInstance().getAppContext(), url, isApi, Level.L0);
    }
}
