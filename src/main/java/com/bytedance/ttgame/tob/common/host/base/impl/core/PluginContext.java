package com.bytedance.ttgame.tob.common.host.base.impl.core;

import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;

/**
 * The channel runs inside the host (no channel plug-in), so its version is the host's.
 */
public class PluginContext implements IPluginContext {
    @Override
    public Pair<String, Integer> getChannelVersion() {
        return CommonCoreData.getInstance().getHostVersion();
    }
}
