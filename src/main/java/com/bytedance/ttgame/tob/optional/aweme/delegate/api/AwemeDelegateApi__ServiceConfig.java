/*
 * Registers the AwemeDelegateApi service by pairing its interface name with the
 * TobAwemeDelegateImpl implementation name and building instances on request. newInstance hands
 * off to createDelegateApi, which builds a new implementation object each time it runs;
 * isLifecycle reports false. Each factory method first asks the Robust patch hook, and a non-null
 * patch result is returned in place of the normal value.
 */
package com.bytedance.ttgame.tob.optional.aweme.delegate.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.delegate.impl.TobAwemeDelegateImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AwemeDelegateApi__ServiceConfig implements IServiceConfig{
    /**
     * Static hook given to every PatchProxy.proxy call in this class; a non-null PatchProxyResult
     * from it replaces what the method would otherwise return.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public Object newInstance() {
        // Returns the patched result when there is one, otherwise the object from
        // createDelegateApi.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b39f0af3c2f33c4e2fa189a21d43c069");
        if (result != null) {
            return result.result;
        }
        return createDelegateApi();
    }

    /**
     * Builds a fresh TobAwemeDelegateImpl on every unpatched call, so nothing here caches or
     * shares an instance.
     */
    public AwemeDelegateApi createDelegateApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b39f0af3c2f33c4e2fa189a21d43c069");
        if (result != null) {
            return (AwemeDelegateApi) result.result;
        }
        return new TobAwemeDelegateImpl();
    }

    @Override
    public String getApiName() {
        // Fixed, fully qualified names, so moving or renaming the interface or implementation
        // means updating these strings by hand.
        return "com.bytedance.ttgame.tob.optional.aweme.delegate.api.AwemeDelegateApi";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.aweme.delegate.impl.TobAwemeDelegateImpl";
    }
}
