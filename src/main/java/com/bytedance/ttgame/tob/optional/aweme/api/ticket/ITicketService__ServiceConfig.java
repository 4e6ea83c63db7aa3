/*
 * Registers TicketService with the framework as the lifecycle implementation of ITicketService,
 * giving both class names and a factory. The factory path runs newInstance, then newInstance_2.
 * Each calls PatchProxy.proxy with the same key and returns a non-null patch result directly, so
 * TicketService is constructed only when neither call yields one.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.ticket;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.impl.ticket.TicketService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ITicketService__ServiceConfig implements IServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.aweme.impl.ticket.TicketService";
    }

    @Override
    public boolean isLifecycle() {
        return true;
    }

    @Override
    public Object newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5131699c657fbf42868dd9cb0c6f7f7a");
        if (proxy != null) {
            return proxy.result;
        }
        return newInstance_2();
    }

    public ITicketService newInstance_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5131699c657fbf42868dd9cb0c6f7f7a");
        if (proxy != null) {
            return (ITicketService) proxy.result;
        }
        // No caching here: every unpatched call builds a new TicketService, so any sharing of one
        // instance must happen outside this class.
        return new TicketService();
    }
}
