package com.ja.sdk.core.request;

import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.core.util.RequestEncryptor;
import com.ja.sdk.httpcallback.SuccessCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一个请求：设了请求体（body/setBody，或 withEncryptor/params 的公共参数）时为 POST，否则 GET。
 * execute 与 enqueue 都是异步的，结果在主线程回调。
 */
public class ApiRequest {
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");

    public final String url;
    public String body;

    public ApiRequest(String url) {
        this.url = url;
    }

    public ApiRequest body(String body) {
        this.body = body;
        return this;
    }

    public ApiRequest setBody(String body) {
        return body(body);
    }

    /** 以加密器给出的公共参数作为请求体。 */
    public ApiRequest withEncryptor(RequestEncryptor encryptor) {
        return body(encryptor.body());
    }

    public ApiRequest params(RequestEncryptor encryptor) {
        return withEncryptor(encryptor);
    }

    public void execute(SuccessCallback callback) {
        call(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callback.onError(new ApiError<>(-1, e.getMessage(), null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String text = readBody(this, call, response);
                if (text == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    post(() -> callback.onSuccess(new ApiError<>(code, response.message(), text, null)));
                } else {
                    post(() -> callback.onError(new ApiError<>(code, response.message(), text, null)));
                }
            }
        });
    }

    public void execute(AesCallback callback) {
        enqueue(callback);
    }

    public void enqueue(AesCallback callback) {
        call(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callback.onFailure(-1, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String text = readBody(this, call, response);
                if (text == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    post(() -> callback.onResponse(code, text));
                } else {
                    post(() -> callback.onFailure(code, response.message(), null));
                }
            }
        });
    }

    /**
     * Reads the whole body and closes the response. A failed read goes to the callback's onFailure
     * and gives null.
     */
    private static String readBody(Callback callback, Call call, Response response) {
        try {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            callback.onFailure(call, e);
            return null;
        } finally {
            response.close();
        }
    }

    private void call(Callback callback) {
        HttpClient client = HttpClient.getInstance();
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(HttpClient.resolve(url));
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException("bad url " + url, e));
            return;
        }
        client.applyHeaders(builder);
        if (body != null) {
            builder.post(RequestBody.create(body, TEXT));
        }
        client.okHttp().newCall(builder.build()).enqueue(callback);
    }

    private void post(Runnable runnable) {
        HttpClient.getInstance().mainHandler.post(runnable);
    }
}
