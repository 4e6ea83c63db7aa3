package com.ja.sdk.h5;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ja.library.callback.api.H5Callback;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.ConfigResp;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.RequestEncryptor;
import com.ja.sdk.facade.SdkFacade;

/**
 * 动态配置与 H5 游戏地址。配置取到后交给 SdkFacade.setConfig，再通知调用方。
 */
public class H5Manager {

    static final String CONFIG_URL = "https://sdk.example/init/config";
    static final String H5_GAME_URL = "https://sdk.example/init/h5GameUrl";

    /** SDK 初始化时预取配置。 */
    public static void start() {
        fetchConfig(null);
    }

    /** 还没有配置时（回到前台）再取一次。 */
    public static void prepare() {
        fetchConfig(null);
    }

    /** 启动流程中的配置请求：成功时先 setConfig 再回调，失败也回调。 */
    public static void fetchUrl(Activity activity, ResultCallback callback) {
        fetchConfig(callback);
    }

    public static void getH5GameUrl(Context context, H5Callback callback) {
        HttpClient.post(H5_GAME_URL).withEncryptor(RequestEncryptor.create()).execute(new AesCallback() {
            @Override
            public void onDecryptAesSuccess(String json) {
                JsonObject data = new Gson().fromJson(json, JsonObject.class);
                callback.onSuccess(data == null || !data.has("url") ? "" : data.get("url").getAsString());
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String message) {
                callback.onFail(code, message);
            }

            @Override
            public void onError(ApiError<CommonResp<AesResp>> error) {
                callback.onFail(String.valueOf(error.code), error.message);
            }
        });
    }

    private static void fetchConfig(ResultCallback callback) {
        HttpClient.post(CONFIG_URL).withEncryptor(RequestEncryptor.create()).execute(new AesCallback() {
            @Override
            public void onDecryptAesSuccess(String json) {
                ConfigResp config = new Gson().fromJson(json, ConfigResp.class);
                if (config != null) {
                    SdkFacade.getInstance().setConfig(config);
                }
                if (callback != null) {
                    callback.onSuccess(config);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String message) {
                Logger2.info("config fail " + code + " " + message);
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onError(ApiError<CommonResp<AesResp>> error) {
                Logger2.info("config error " + error.code + " " + error.message);
                if (callback != null) {
                    callback.onFail(String.valueOf(error.code), error.message);
                }
            }
        });
    }
}
