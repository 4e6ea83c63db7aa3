package com.ja.sdk.core.api;

import android.content.Context;

import com.google.gson.Gson;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CheckOrderResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.PayInfo;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.core.util.RequestEncryptor;
import com.ja.sdk.facade.UserSession;

import org.json.JSONObject;

/**
 * 订单接口：下单（返回 SDK 订单号）与查单（CheckOrderResp，orderStatus "1" 为已支付）。
 */
public class OrderApi {
    private final Context context;

    public OrderApi(Context context) {
        this.context = context;
    }

    /** 以当前用户为支付信息下单；成功时 onSuccess(订单号)。 */
    public void createOrder(PayInfo payInfo, String payWay, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(UserSession.getUid());
        sb.append("&token=").append(UserSession.getToken());
        sb.append("&money=").append(payInfo.originMoney);
        sb.append("&product_id=").append(payInfo.productId);
        sb.append("&product_name=").append(payInfo.productName);
        sb.append("&game_order_id=").append(payInfo.gameOrderId);
        sb.append("&role_id=").append(payInfo.roleId);
        sb.append("&role_name=").append(payInfo.roleName);
        sb.append("&server_id=").append(payInfo.serverId);
        sb.append("&server_name=").append(payInfo.serverName);
        sb.append("&attach=").append(payInfo.attach);
        sb.append("&callback_url=").append(payInfo.gameCallbackUrl);
        sb.append("&pay_way=").append(payWay);
        HttpClient.post("https://sdk.example/order/create")
                .setBody(RequestEncryptor.encrypt(sb))
                .enqueue(new Callback(callback) {
                    @Override
                    public void onDecryptAesSuccess(String json) {
                        try {
                            callback.onSuccess(new JSONObject(json).getString("orderId"));
                        } catch (Exception e) {
                            callback.onFail("-1", "下单失败");
                        }
                    }
                });
    }

    public void checkOrder(String orderId, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(UserSession.getUid());
        sb.append("&order_id=").append(orderId);
        HttpClient.post("https://sdk.example/order/check")
                .setBody(RequestEncryptor.encrypt(sb))
                .enqueue(new Callback(callback) {
                    @Override
                    public void onDecryptAesSuccess(String json) {
                        CheckOrderResp resp;
                        try {
                            resp = new Gson().fromJson(json, CheckOrderResp.class);
                        } catch (Exception e) {
                            callback.onFail("-1", "查单失败");
                            return;
                        }
                        callback.onSuccess(resp);
                    }
                });
    }

    /** 服务端拒绝与网络错误都交给 onFail。 */
    private abstract static class Callback extends AesCallback {
        private final ResultCallback callback;

        Callback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String message) {
            callback.onFail(code, message);
        }

        @Override
        public void onError(ApiError<CommonResp<AesResp>> error) {
            super.onError(error);
            callback.onFail(String.valueOf(error.code), "网络异常，请稍后重试");
        }
    }
}
