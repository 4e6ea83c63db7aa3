// Stand-in for the Retrofit/TTNet network fork (com.bytedance.ttnet): the global interceptors every
// Retrofit of the app runs, and service creation.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RetrofitUtils {
    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static List<Interceptor> interceptors() {
        return new ArrayList<>(INTERCEPTORS);
    }

    public static <S> S createSsService(String baseUrl, Class<S> service) {
        return new Retrofit.Builder().setEndpoint(baseUrl).build().create(service);
    }
}
