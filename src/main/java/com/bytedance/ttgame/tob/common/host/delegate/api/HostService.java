package com.bytedance.ttgame.tob.common.host.delegate.api;

import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.AppLogDelegate;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * What the host app lends the SDK: its analytics delegate.
 */
public interface HostService extends IService {
    AppLogDelegate getAppLogDelegate();
}
