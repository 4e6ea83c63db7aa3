package com.ja.sdk.core.api;

import com.google.gson.Gson;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.UserInfoResp;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.core.util.RequestEncryptor;
import com.ja.sdk.facade.UserSession;

/**
 * 账号类接口的公共请求：参数串加密后 POST，成功时把解密的 JSON 按 type 解析后交给 onSuccess
 * （type 为 null 时交出 JSON 文本），失败时 onFail(code, msg)。
 */
final class ApiCall {
    static final String BASE = "https://sdk.example";

    private ApiCall() {
    }

    /** 当前登录用户的 uid 与 token。 */
    static StringBuilder session() {
        return new StringBuilder().append("&uid=").append(UserSession.getUid())
                .append("&token=").append(UserSession.getToken());
    }

    static void post(String path, StringBuilder params, Class<?> type, ResultCallback callback) {
        post(path, params, type, false, callback);
    }

    /**
     * @param rawFail 失败时 msg 为服务端整个应答的 JSON（调用方自己取其中的 msg）
     */
    static void post(String path, StringBuilder params, final Class<?> type, final boolean rawFail,
                     final ResultCallback callback) {
        HttpClient.post(BASE + path)
                .setBody(RequestEncryptor.encrypt(params))
                .enqueue(new AesCallback() {
                    @Override
                    public void onDecryptAesSuccess(String json) {
                        Object data;
                        try {
                            data = type == null ? json : new Gson().fromJson(json, type);
                        } catch (Exception e) {
                            callback.onFail("-1", "数据解析失败");
                            return;
                        }
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String message) {
                        callback.onFail(code, rawFail ? new Gson().toJson(resp) : message);
                    }

                    @Override
                    public void onError(ApiError<CommonResp<AesResp>> error) {
                        super.onError(error);
                        callback.onFail(String.valueOf(error.code), "网络异常，请稍后重试");
                    }
                });
    }

    /** 登录类接口：成功时应答为用户信息，存入 UserSession 后再回调。 */
    static void login(String path, StringBuilder params, boolean rawFail, final ResultCallback callback) {
        post(path, params, UserInfoResp.class, rawFail, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                UserSession.setUserInfo((UserInfoResp) data);
                callback.onSuccess(data);
            }

            @Override
            public void onFail(String code, String message) {
                callback.onFail(code, message);
            }
        });
    }
}
