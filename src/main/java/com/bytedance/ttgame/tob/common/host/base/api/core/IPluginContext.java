package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.util.Pair;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface IPluginContext extends IService {
    Pair<String, Integer> getChannelVersion();
}
