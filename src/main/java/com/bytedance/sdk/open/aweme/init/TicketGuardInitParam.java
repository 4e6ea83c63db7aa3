package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.OpenEventService;
import com.bytedance.sdk.open.aweme.core.OpenLogService;

import org.json.JSONObject;

import jaldalix.optional.aweme.EventListener;
import jaldalix.optional.aweme.InitParam;
import jaldalix.optional.aweme.Logger2;

/**
 * What the open SDK starts the default ticket guard with: the app context, and the host's log
 * and event services as its logger and monitor.
 */
public class TicketGuardInitParam implements InitParam {
    private final Context context;
    private final OpenLogService logService;
    private final OpenEventService eventService;

    public TicketGuardInitParam(Context context, OpenLogService logService, OpenEventService eventService) {
        this.context = context.getApplicationContext();
        this.logService = logService;
        this.eventService = eventService;
    }

    @Override
    public Logger2 getLogger() {
        return new Logger2() {
            @Override
            public void log(String tag, String msg) {
                if (logService != null) {
                    logService.i(tag, msg);
                }
            }
        };
    }

    @Override
    public EventListener getMonitor() {
        return new EventListener() {
            @Override
            public void onEvent(String event, JSONObject params) {
                if (eventService != null) {
                    eventService.sendEventV3(event, params);
                }
            }
        };
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }
}
