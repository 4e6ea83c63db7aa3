package com.bytedance.ttgame.tob.common.host.delegate.impl;

import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.AppLogDelegate;

import jaldalix.common.host.AppLogDelegateImplMultiInstance;

/**
 * The host's one AppLog delegate, shared by CommonCoreData and AppLogInitService.
 */
public class HostServiceImpl implements HostService {
    private final AppLogDelegate appLogDelegate = new AppLogDelegateImplMultiInstance();

    @Override
    public AppLogDelegate getAppLogDelegate() {
        return appLogDelegate;
    }
}
