// Stand-in for the Retrofit/TTNet network fork (com.bytedance.retrofit2 / com.bytedance.ttnet):
// the called members, doing real HTTP through OkHttp 4. With the system property "server.base"
// set, every request goes to that scheme, host and port instead of its URL's.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HTTP;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class Retrofit {
    private static final ExecutorService CALLS = Executors.newCachedThreadPool();
    private static final okhttp3.OkHttpClient CLIENT = new okhttp3.OkHttpClient();
    private static final Gson GSON = new Gson();

    private final String endpoint;
    private final List<Interceptor> interceptors;
    private final List<CallAdapter.Factory> adapterFactories;

    private Retrofit(String endpoint, List<Interceptor> interceptors, List<CallAdapter.Factory> adapterFactories) {
        this.endpoint = endpoint;
        this.interceptors = interceptors;
        this.adapterFactories = adapterFactories;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    return invoke(method, args == null ? new Object[0] : args);
                });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object invoke(Method method, Object[] args) {
        String httpMethod;
        String path;
        if (method.getAnnotation(POST.class) != null) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else if (method.getAnnotation(GET.class) != null) {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.getAnnotation(HTTP.class) != null) {
            httpMethod = method.getAnnotation(HTTP.class).method();
            path = "";
        } else {
            throw new IllegalArgumentException("no HTTP method on " + method);
        }
        List<Header> headers = new ArrayList<>();
        TypedOutput body = null;
        BaseRequestContext context = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Query && args[i] != null) {
                    appendQuery(query, ((Query) a).value(), args[i]);
                } else if (a instanceof QueryMap && args[i] != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                        appendQuery(query, String.valueOf(entry.getKey()), entry.getValue());
                    }
                } else if (a instanceof Url) {
                    path = String.valueOf(args[i]);
                } else if (a instanceof com.bytedance.retrofit2.http.Header && args[i] != null) {
                    headers.add(new Header(((com.bytedance.retrofit2.http.Header) a).value(), String.valueOf(args[i])));
                } else if (a instanceof HeaderList && args[i] != null) {
                    headers.addAll((List<Header>) args[i]);
                } else if (a instanceof ExtraInfo && args[i] instanceof BaseRequestContext) {
                    context = (BaseRequestContext) args[i];
                } else if (a instanceof Body) {
                    body = args[i] instanceof TypedOutput ? (TypedOutput) args[i]
                            : new TypedByteArray("application/json; charset=utf-8",
                            GSON.toJson(args[i]).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        String url = endpoint.replaceAll("/+$", "") + path;
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query.substring(1);
        }
        Request request = new Request(httpMethod, url, headers, body);
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType && ((ParameterizedType) returnType).getRawType() == Call.class) {
            return new HttpCall(request, ((ParameterizedType) returnType).getActualTypeArguments()[0], context);
        }
        for (CallAdapter.Factory factory : adapterFactories) {
            CallAdapter adapter = factory.get(returnType, method.getAnnotations(), this);
            if (adapter != null) {
                return adapter.adapt(new HttpCall(request, adapter.responseType(), null));
            }
        }
        throw new IllegalArgumentException("no call adapter for " + returnType);
    }

    private static void appendQuery(StringBuilder query, String name, Object value) {
        query.append('&').append(name).append('=').append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }

    private final class HttpCall<T> implements Call<T> {
        private final Request request;
        private final Type responseType;
        private final BaseRequestContext context;
        private volatile okhttp3.Call running;

        HttpCall(Request request, Type responseType, BaseRequestContext context) {
            this.request = request;
            this.responseType = responseType;
            this.context = context;
        }

        @Override
        public SsResponse<T> execute() throws Exception {
            List<Interceptor> chain = new ArrayList<>(com.bytedance.ttnet.utils.RetrofitUtils.interceptors());
            chain.addAll(interceptors);
            return proceed(chain, 0, request);
        }

        @SuppressWarnings("unchecked")
        private SsResponse<T> proceed(List<Interceptor> chain, int index, Request req) throws Exception {
            if (index < chain.size()) {
                return (SsResponse<T>) chain.get(index).intercept(new Interceptor.Chain() {
                    @Override
                    public Request request() {
                        return req;
                    }

                    @Override
                    public SsResponse proceed(Request next) throws Exception {
                        return HttpCall.this.proceed(chain, index + 1, next);
                    }
                });
            }
            return send(req);
        }

        @SuppressWarnings("unchecked")
        private SsResponse<T> send(Request req) throws Exception {
            okhttp3.HttpUrl target = okhttp3.HttpUrl.get(req.getUrl());
            String base = System.getProperty("server.base");
            if (base != null) {
                okhttp3.HttpUrl b = okhttp3.HttpUrl.get(base);
                target = target.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
            }
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(target);
            for (Header h : req.getHeaders()) {
                if (h.getValue() != null) {
                    builder.addHeader(h.getName(), h.getValue());
                }
            }
            okhttp3.RequestBody requestBody = null;
            if (req.getBody() != null || "POST".equals(req.getMethod())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                String type = "application/octet-stream";
                if (req.getBody() != null) {
                    req.getBody().writeTo(out);
                    type = req.getBody().mimeType();
                }
                requestBody = okhttp3.RequestBody.create(out.toByteArray(), okhttp3.MediaType.parse(type));
            }
            builder.method(req.getMethod(), requestBody);
            okhttp3.OkHttpClient client = CLIENT;
            if (context != null) {
                // The request's own timeouts (ms); 0 keeps the client's.
                okhttp3.OkHttpClient.Builder timed = CLIENT.newBuilder();
                if (context.timeout_connect > 0) {
                    timed.connectTimeout(context.timeout_connect, TimeUnit.MILLISECONDS);
                }
                if (context.timeout_read > 0) {
                    timed.readTimeout(context.timeout_read, TimeUnit.MILLISECONDS);
                }
                if (context.timeout_write > 0) {
                    timed.writeTimeout(context.timeout_write, TimeUnit.MILLISECONDS);
                }
                client = timed.build();
            }
            SsHttpCall.throttle(req.getUrl(), okhttp3.HttpUrl.get(req.getUrl()).host());
            running = client.newCall(builder.build());
            try (okhttp3.Response response = running.execute()) {
                List<Header> headers = new ArrayList<>();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(new Header(response.headers().name(i), response.headers().value(i)));
                }
                byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
                String mime = response.header("Content-Type");
                TypedByteArray input = new TypedByteArray(mime, bytes);
                Response raw = new Response(req.getUrl(), response.code(), response.message(), headers, input);
                if (!response.isSuccessful()) {
                    return new SsResponse<>(raw, null, input);
                }
                return new SsResponse<>(raw, (T) convert(input), null);
            }
        }

        private Object convert(TypedByteArray input) {
            if (responseType == TypedInput.class || responseType == TypedByteArray.class) {
                return input;
            }
            if (responseType == String.class) {
                return new String(input.getBytes(), StandardCharsets.UTF_8);
            }
            return GSON.fromJson(new InputStreamReader(input.in(), StandardCharsets.UTF_8), responseType);
        }

        @Override
        public void enqueue(Callback<T> callback) {
            CALLS.execute(() -> {
                SsResponse<T> response;
                try {
                    response = execute();
                } catch (Throwable t) {
                    callback.onFailure(this, t);
                    return;
                }
                callback.onResponse(this, response);
            });
        }

        @Override
        public void cancel() {
            okhttp3.Call call = running;
            if (call != null) {
                call.cancel();
            }
        }
    }

    public static final class Builder {
        private String endpoint;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        public Retrofit build() {
            return new Retrofit(endpoint, new ArrayList<>(interceptors), new ArrayList<>(adapterFactories));
        }
    }
}
