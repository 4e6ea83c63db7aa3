package com.bytedance.sdk.open.aweme.commonbase.net;

import android.content.Context;

import com.bytedance.sdk.open.aweme.commonbase.net.interceptor.OpenException;
import com.bytedance.sdk.open.aweme.commonbase.net.interceptor.OpenInterceptor;
import com.bytedance.sdk.open.aweme.commonbase.net.mime.FormRequestBody;
import com.bytedance.sdk.open.aweme.core.OpenNetworkService;
import com.bytedance.sdk.open.aweme.core.OpenServiceManager;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders;
import com.bytedance.sdk.open.aweme.core.net.OpenResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

/**
 * Runs the open SDK's HTTP requests, through the host's network service when one is registered. When the system property server.base is set
 * (e.g. http://127.0.0.1:8080), it replaces the scheme, host and port of every URL.
 */
public class OpenNetworkManager {
    private static final int TIMEOUT_MS = 15000;
    private static final OpenNetworkManager INSTANCE = new OpenNetworkManager();

    public static OpenNetworkManager with(Context context) {
        return INSTANCE;
    }

    private static final List<OpenInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    public static void addInterceptor(OpenInterceptor interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    /** Drops the interceptors of an earlier setup. */
    public static void clearInterceptors() {
        INTERCEPTORS.clear();
    }

    /**
     * Runs the request through the interceptors, then sends it; an interceptor's OpenException
     * gives a response with its code.
     */
    public OpenHostResponse execute(OpenHostRequest request) {
        try {
            return proceed(0, request);
        } catch (OpenException e) {
            return new OpenHostResponse(e.errCode, e.getMessage(), request.getUrl(), OpenNetHeaders.empty, null, e);
        }
    }

    private OpenHostResponse proceed(final int index, final OpenHostRequest request) {
        if (index >= INTERCEPTORS.size()) {
            return send(request);
        }
        return INTERCEPTORS.get(index).intercept(new OpenInterceptor.Chain() {
            @Override
            public OpenHostRequest request() {
                return request;
            }

            @Override
            public OpenHostResponse proceed(OpenHostRequest next) {
                return OpenNetworkManager.this.proceed(index + 1, next);
            }
        });
    }

    /**
     * Blocks until the whole answer is read; a failure without an HTTP answer gives code -1.
     */
    private OpenHostResponse send(OpenHostRequest request) {
        OpenNetworkService networkService = OpenServiceManager.getInst().getService(OpenNetworkService.class);
        if (networkService != null) {
            return networkService.createOpenHostNetCall(request).execute();
        }
        String url = rebase(request.getUrl());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : request.getHeaderMap().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getRequestBody() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getRequestBody().contentType());
                try (OutputStream out = connection.getOutputStream()) {
                    request.getRequestBody().writeTo(out);
                }
            }
            int code = connection.getResponseCode();
            OpenNetHeaders.Builder headers = new OpenNetHeaders.Builder();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    for (String value : entry.getValue()) {
                        headers.addHeader(entry.getKey(), value);
                    }
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = in == null ? new byte[0] : readAll(in);
            OpenResponseBody body = new OpenResponseBody(connection.getContentType(), bytes.length, new ByteArrayInputStream(bytes));
            return new OpenHostResponse(code, connection.getResponseMessage(), url, headers.build(), body, null);
        } catch (IOException e) {
            return new OpenHostResponse(-1, e.getMessage(), url, OpenNetHeaders.empty, null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** POSTs the form url-encoded with the given headers; null when the URL cannot be built. */
    public OpenHostResponse postUrlEncode(String url, Map<String, String> headers, Map<String, String> form, boolean addHostCommonParams) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            return null;
        }
        OpenHostRequest.Builder builder = new OpenHostRequest.Builder(url).addHostCommonParams(addHostCommonParams)
                .post(new FormRequestBody(body.toString())).setHeaders(headers);
        return execute(builder.build());
    }

    private static String rebase(String url) {
        String base = System.getProperty("server.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
