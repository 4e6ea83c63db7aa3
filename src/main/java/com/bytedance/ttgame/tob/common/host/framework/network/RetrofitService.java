/*
 * Caches one IRetrofit per host string in a concurrent map and registers interceptors either
 * globally or through TTRetrofitFactory. Global registration clears the cache by default, so later
 * lookups construct fresh TTRetrofit instances.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory;
import com.bytedance.ttgame.tob.common.host.framework.network.ttnet.TTRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.ttnet.TTRetrofitFactory;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RetrofitService implements IRetrofitService {

    private final Map<String, IRetrofit> mRetrofitMap = new ConcurrentHashMap<>();

    @Override
    public void addInterceptor(IFactory<? extends Interceptor> interceptor) {
        addInterceptor(interceptor, true);
    }


    @Override
    public void addInterceptorNotTTNetGlobal(IFactory<? extends Interceptor> interceptor, boolean isDefault) {
        // Passes the factory itself, without calling create, and leaves cached instances in place.
        TTRetrofitFactory.addInterceptorFactory(interceptor, isDefault);
    }

    @Override
    public void addInterceptor(IFactory<? extends Interceptor> interceptor, boolean needClearCache) {
        // The factory's create runs once here; with needClearCache false, instances already cached
        // for any host are still returned afterwards.
        RetrofitUtils.addInterceptor(interceptor.create());
        if (needClearCache) {
            clearRetrofitCache();
        }
    }

    @Override
    public void clearRetrofitCache() {
        mRetrofitMap.clear();
    }

    @Override
    public IRetrofit getRetrofit(String host) {
        IRetrofit retrofit = mRetrofitMap.get(host);
        if (retrofit == null) {
            retrofit = new TTRetrofit(host);
            mRetrofitMap.put(host, retrofit);
        }
        return retrofit;
    }

    @Override
    public IRetrofit getRetrofitAllowUpdate(String host, Boolean allowUpdate) {
        IRetrofit retrofit = mRetrofitMap.get(host);
        // allowUpdate is unboxed, so it must not be null; when it is true, a new instance replaces
        // any cached one for the host.
        if (allowUpdate || retrofit == null) {
            retrofit = new TTRetrofit(host);
            mRetrofitMap.put(host, retrofit);
        }
        return retrofit;
    }
}
