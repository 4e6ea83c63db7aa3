package com.bytedance.ttgame.tob.common.host.base.impl.config;

import com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService;

/**
 * The init-switch request is on.
 */
public class SwitchConfigService implements ISwitchConfigService {
    @Override
    public boolean initSwitchEnable() {
        return true;
    }
}
