/*
 * Registers AwemeService with the service framework as the implementation of IAwemeService,
 * flagged as a lifecycle service. newInstance first asks the Robust PatchProxy and returns its
 * result when it is non-null. Otherwise newInstance_2 repeats that check with the same key string
 * and, if that also returns null, constructs a new AwemeService.
 */
package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.impl.AwemeService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IAwemeService__ServiceConfig implements IServiceConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isLifecycle() {
        // True, which matches IAwemeService extending ILifecycleService.
        return true;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.aweme.impl.AwemeService";
    }

    @Override
    public Object newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fb4c6da476315ad13e124a3bfd6f03f7");
        if (proxy != null) {
            return proxy.result;
        }
        return newInstance_2();
    }

    public IAwemeService newInstance_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fb4c6da476315ad13e124a3bfd6f03f7");
        if (proxy != null) {
            return (IAwemeService) proxy.result;
        }
        // Each call that gets no patch result yields a separate instance.
        return new AwemeService();
    }
}
