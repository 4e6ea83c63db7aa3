/*
 * Supplies the service framework with the names of IGameRoleService and its implementation
 * GameRoleServiceImpl, a lifecycle flag of true, and a factory. Creation goes through newInstance,
 * then newInstance_2, and each gives a Robust patch the chance to return the object instead.
 * GameRoleServiceImpl is constructed only when both proxy calls return null.
 */
package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.impl.GameRoleServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IGameRoleService__ServiceConfig implements IServiceConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isLifecycle() {
        return true;
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.aweme.impl.GameRoleServiceImpl";
    }

    @Override
    public Object newInstance() {
        // A non-null proxy result is returned as is, with no type check at this level.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b7495b64af507775be9b48b1f806fc79");
        if (proxy != null) {
            return proxy.result;
        }
        return newInstance_2();
    }

    public IGameRoleService newInstance_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b7495b64af507775be9b48b1f806fc79");
        if (proxy != null) {
            return (IGameRoleService) proxy.result;
        }
        return new GameRoleServiceImpl();
    }
}
