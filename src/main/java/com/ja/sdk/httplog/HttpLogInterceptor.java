package com.ja.sdk.httplog;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求日志拦截器，按 LogLevel 输出：NONE 不输出，BASIC 请求行与状态码，
 * HEADERS 另加请求头，BODY 另加响应体。
 */
public class HttpLogInterceptor implements Interceptor {

    public enum LogLevel {
        NONE, BASIC, HEADERS, BODY
    }

    public final String tag;
    public LogLevel level = LogLevel.NONE;

    public HttpLogInterceptor(String tag) {
        this.tag = tag;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == LogLevel.NONE) {
            return chain.proceed(request);
        }
        Log.d(tag, "--> " + request.method() + " " + request.url());
        if (level != LogLevel.BASIC) {
            Log.d(tag, request.headers().toString());
        }
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url());
        if (level == LogLevel.BODY) {
            ResponseBody peek = response.peekBody(1024 * 1024);
            Log.d(tag, peek.string());
        }
        return response;
    }
}
