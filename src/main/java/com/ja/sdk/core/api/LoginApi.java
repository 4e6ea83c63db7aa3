package com.ja.sdk.core.api;

import android.content.Context;

import com.ja.library.data.api.PhoneBindAccountList;
import com.ja.sdk.core.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录接口。登录成功时用户信息已存入 UserSession。
 */
public class LoginApi {

    /** 用保存的 uid/token 重新登录。 */
    public static void loginByToken(Context context, String uid, String token, String account, int userType,
                                    String wechatOpenId, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(uid).append("&token=").append(token).append("&account=").append(account)
                .append("&user_type=").append(userType).append("&wechat_open_id=").append(wechatOpenId);
        ApiCall.login("/login/token", sb, false, callback);
    }

    /** 短信验证码校验：通过时返回该手机号下绑定的账号（PhoneBindAccountList）。 */
    public static void verifyLoginCode(Context context, String phone, String code, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&phone=").append(phone).append("&code=").append(code);
        ApiCall.post("/login/verifyCode", sb, PhoneBindAccountList.class, callback);
    }

    /** 一键登录取号结果换成手机号及其绑定的账号（PhoneBindAccountList）。 */
    public static void oneKeyPhone(Context context, String ydToken, String accessCode, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&yd_token=").append(ydToken).append("&access_code=").append(accessCode);
        ApiCall.post("/login/oneKeyPhone", sb, PhoneBindAccountList.class, callback);
    }

    /**
     * 已验证的手机号登录其名下账号；account 为空时以手机号注册新账号。
     */
    public static void oneKeyLogin(Context context, String phone, String account, int type, boolean isFromOneKey,
                                   ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&phone=").append(phone).append("&account=").append(account).append("&type=").append(type)
                .append("&one_key=").append(isFromOneKey ? 1 : 0);
        ApiCall.login("/login/phone", sb, false, callback);
    }

    /** 实名认证：成功时返回服务端的 JSON（idCardStatus、idCardAge）。 */
    public static void realName(Context context, String name, String idCard, ResultCallback callback) {
        StringBuilder sb = ApiCall.session();
        sb.append("&name=").append(name).append("&id_card=").append(idCard);
        ApiCall.post("/login/realName", sb, null, callback);
    }

    /** 是否弹 VIP 邀请：onSuccess 收到 Integer（1 = 弹）。 */
    public static void vipInvite(Context context, String uid, String token, final ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(uid).append("&token=").append(token);
        ApiCall.post("/login/vipInvite", sb, null, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    callback.onSuccess(new JSONObject(String.valueOf(data)).optInt("is_tan"));
                } catch (JSONException e) {
                    callback.onFail("-1", e.getMessage());
                }
            }

            @Override
            public void onFail(String code, String message) {
                callback.onFail(code, message);
            }
        });
    }
}
