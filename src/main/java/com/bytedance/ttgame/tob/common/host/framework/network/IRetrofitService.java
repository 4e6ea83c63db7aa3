package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * The SDK's HTTP APIs: one IRetrofit per host, and the interceptors they run.
 */
public interface IRetrofitService extends IService {
    void addInterceptor(IFactory<? extends Interceptor> interceptor);

    void addInterceptor(IFactory<? extends Interceptor> interceptor, boolean needClearCache);

    void addInterceptorNotTTNetGlobal(IFactory<? extends Interceptor> interceptor, boolean isDefault);

    void clearRetrofitCache();

    IRetrofit getRetrofit(String host);

    IRetrofit getRetrofitAllowUpdate(String host, Boolean allowUpdate);
}
