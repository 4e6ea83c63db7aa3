package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Interceptors of the SDK's own Retrofits only (not TTNet-global): each TTRetrofit built later
 * gets a fresh instance from every factory, the default ones first.
 */
public class TTRetrofitFactory {
    private static final List<IFactory<? extends Interceptor>> DEFAULTS = new CopyOnWriteArrayList<>();
    private static final List<IFactory<? extends Interceptor>> OTHERS = new CopyOnWriteArrayList<>();

    public static void addInterceptorFactory(IFactory<? extends Interceptor> factory, boolean isDefault) {
        (isDefault ? DEFAULTS : OTHERS).add(factory);
    }

    static List<Interceptor> createInterceptors() {
        List<Interceptor> result = new ArrayList<>();
        for (IFactory<? extends Interceptor> f : DEFAULTS) {
            result.add(f.create());
        }
        for (IFactory<? extends Interceptor> f : OTHERS) {
            result.add(f.create());
        }
        return result;
    }
}
