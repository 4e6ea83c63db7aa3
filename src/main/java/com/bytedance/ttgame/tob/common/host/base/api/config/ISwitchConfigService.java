package com.bytedance.ttgame.tob.common.host.base.api.config;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface ISwitchConfigService extends IService {
    boolean initSwitchEnable();
}
