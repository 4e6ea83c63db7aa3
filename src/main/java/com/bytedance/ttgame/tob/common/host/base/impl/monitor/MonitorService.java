package com.bytedance.ttgame.tob.common.host.base.impl.monitor;

import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

import org.json.JSONObject;

/**
 * Writes monitor events to the SDK log.
 */
public class MonitorService implements IMonitorService {
    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        ALogger.i("MonitorService", serviceName + " category=" + category + " metric=" + metric + " extra=" + extraLog);
    }
}
