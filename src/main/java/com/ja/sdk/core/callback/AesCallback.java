package com.ja.sdk.core.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.RequestEncryptor;

import java.lang.reflect.Type;

/**
 * 加密响应的回调。响应体是 CommonResp&lt;AesResp&gt; 外壳：code 成功且能解密时
 * onDecryptAesSuccess(明文 JSON)；服务端错误或解密失败时 onDecryptAesFail；网络错误时 onError。
 */
public abstract class AesCallback {
    private static final Type RESP_TYPE = new TypeToken<CommonResp<AesResp>>() { }.getType();

    public AesCallback() {
    }

    public abstract void onDecryptAesSuccess(String json);

    public abstract void onDecryptAesFail(CommonResp<AesResp> resp, String code, String message);

    public void onError(ApiError<CommonResp<AesResp>> error) {
        Logger2.log("http error code = " + error.code + " msg = " + error.message);
    }

    /** 由 HTTP 客户端在主线程调用：body 为响应文本。 */
    public void onResponse(int httpCode, String body) {
        CommonResp<AesResp> resp;
        try {
            resp = new Gson().fromJson(body, RESP_TYPE);
        } catch (Exception e) {
            onError(new ApiError<>(httpCode, "bad response: " + e.getMessage(), null, e));
            return;
        }
        if (resp == null) {
            onError(new ApiError<>(httpCode, "empty response", null, null));
            return;
        }
        if (resp.code != CommonResp.CODE_SUCCESS) {
            onDecryptAesFail(resp, String.valueOf(resp.code), resp.msg);
            return;
        }
        if (resp.data == null || resp.data.content == null || resp.data.content.isEmpty()) {
            onDecryptAesSuccess("");
            return;
        }
        String json;
        try {
            json = RequestEncryptor.decryptText(resp.data.content);
        } catch (Exception e) {
            onDecryptAesFail(resp, String.valueOf(resp.code), "decrypt error: " + e.getMessage());
            return;
        }
        onDecryptAesSuccess(json);
    }

    /** 网络错误或非 2xx 时由 HTTP 客户端在主线程调用。 */
    public void onFailure(int httpCode, String message, Throwable e) {
        onError(new ApiError<>(httpCode, message, null, e));
    }
}
