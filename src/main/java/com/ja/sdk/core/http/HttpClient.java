package com.ja.sdk.core.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ja.sdk.core.request.ApiRequest;
import com.ja.sdk.httpmodel.HttpHeaders;
import com.ja.sdk.net.HttpConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * SDK 的 HTTP 客户端（日志标签 "OkGo"），基于 OkHttp。
 * request/create/post 都返回 {@link ApiRequest}；回调在主线程执行。
 * 系统属性 server.base 设置时，每个请求的 scheme、host、port 都替换为它的值。
 */
public class HttpClient {
    private static HttpClient instance;

    public Application app;
    public HttpHeaders headers = new HttpHeaders();
    public HttpConfig config;
    private OkHttpClient okHttpClient;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient init(Application app) {
        this.app = app;
        return this;
    }

    public synchronized HttpClient setConfig(HttpConfig config) {
        this.config = config;
        this.okHttpClient = null;
        return this;
    }

    public HttpClient setHeaders(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    public static ApiRequest request(String url) {
        return new ApiRequest(url);
    }

    public static ApiRequest create(String url) {
        return new ApiRequest(url);
    }

    public static ApiRequest post(String url) {
        return new ApiRequest(url);
    }

    public synchronized OkHttpClient okHttp() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            if (config != null && config.httpLogInterceptor != null) {
                builder.addInterceptor(config.httpLogInterceptor);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /** 全局请求头加到请求上。 */
    public void applyHeaders(Request.Builder builder) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> e : headers.headers.entrySet()) {
            if (e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
    }

    /** server.base 设置时替换 url 的 scheme、host 与 port。 */
    public static HttpUrl resolve(String url) {
        HttpUrl target = HttpUrl.get(url);
        String base = System.getProperty("server.base");
        if (base == null || base.isEmpty()) {
            return target;
        }
        HttpUrl b = HttpUrl.get(base);
        return target.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
    }
}
