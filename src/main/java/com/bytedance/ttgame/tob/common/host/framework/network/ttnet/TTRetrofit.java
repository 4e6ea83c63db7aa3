package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;

/**
 * An IRetrofit on TTNet's Retrofit for one host (a bare host gets https), with the SDK's own
 * interceptors and LiveData&lt;ApiResponse&gt; results.
 */
public class TTRetrofit implements IRetrofit {
    private final Retrofit retrofit;

    public TTRetrofit(String host) {
        String endpoint = host.contains("://") ? host : "https://" + host;
        Retrofit.Builder builder = new Retrofit.Builder().setEndpoint(endpoint)
                .addCallAdapterFactory(new LiveDataCallAdapterFactory());
        for (Interceptor interceptor : TTRetrofitFactory.createInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        retrofit = builder.build();
    }

    @Override
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
