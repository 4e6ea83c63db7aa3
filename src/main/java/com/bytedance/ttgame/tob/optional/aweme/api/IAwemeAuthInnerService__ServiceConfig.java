/*
 * Tells the service framework how to build the IAwemeAuthInnerService implementation: it gives the
 * API and implementation class names, a lifecycle flag and a factory. newInstance lets a Robust
 * patch answer first and otherwise hands off to newInstance_2, which makes the same check before
 * it constructs AwemeAuthInnerService.
 */
package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.impl.AwemeAuthInnerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IAwemeAuthInnerService__ServiceConfig implements IServiceConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isLifecycle() {
        // False here, whereas the other service configs in this package report true.
        return false;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.aweme.impl.AwemeAuthInnerService";
    }

    @Override
    public Object newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9acb73c2ca569ec96ba895aec694029a");
        if (proxy != null) {
            return proxy.result;
        }
        return newInstance_2();
    }

    public IAwemeAuthInnerService newInstance_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9acb73c2ca569ec96ba895aec694029a");
        if (proxy != null) {
            return (IAwemeAuthInnerService) proxy.result;
        }
        // Reached only when the proxy returns null, so each such call gives a fresh instance.
        return new AwemeAuthInnerService();
    }
}
