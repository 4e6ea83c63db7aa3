package com.ja.sdk.core.api;

import android.content.Context;

import com.ja.library.data.api.IsBindMobileResp;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.facade.UserSession;

/**
 * 手机号相关：查询账号绑定的手机、发送与校验短信验证码、以验证码设置密码。
 */
public class MobileBindApi {
    public final Context context;

    public MobileBindApi(Context context) {
        this.context = context;
    }

    /** 账号绑定的手机号（IsBindMobileResp）。 */
    public void queryBindMobile(String account, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&account=").append(account);
        ApiCall.post("/mobile/isBind", sb, IsBindMobileResp.class, callback);
    }

    /** 向当前登录用户绑定的手机发送验证码。 */
    public void requestSmsCode(ResultCallback callback) {
        sendCode(UserSession.getPhone(), "", "bind_phone", callback);
    }

    /**
     * 发送验证码。phone 为空时发到 account 绑定的手机。
     */
    public void sendCode(String phone, String account, String sendType, ResultCallback callback) {
        StringBuilder sb = ApiCall.session();
        sb.append("&phone=").append(phone).append("&account=").append(account).append("&send_type=").append(sendType);
        ApiCall.post("/mobile/sendCode", sb, null, callback);
    }

    /**
     * 校验验证码。phone 为空时按 account 绑定的手机校验。sendType 为绑定类时，服务端同时把手机号绑定到
     * 当前登录账号；onSuccess 收到该手机号下绑定的账号（PhoneBindAccountList 的 JSON 文本）。
     */
    public void verifyCode(String phone, String account, String code, String sendType, ResultCallback callback) {
        StringBuilder sb = ApiCall.session();
        sb.append("&phone=").append(phone).append("&account=").append(account).append("&code=").append(code)
                .append("&send_type=").append(sendType);
        ApiCall.post("/mobile/verifyCode", sb, null, callback);
    }

    /** 校验当前登录账号的密码。 */
    public void verifyPassword(String password, String bindType, ResultCallback callback) {
        StringBuilder sb = ApiCall.session();
        sb.append("&password=").append(password).append("&bind_type=").append(bindType);
        ApiCall.post("/account/verifyPassword", sb, null, callback);
    }

    /** 为当前登录账号设置新密码（验证码或密码校验过后）。 */
    public void setPassword(String password, String bindType, ResultCallback callback) {
        StringBuilder sb = ApiCall.session();
        sb.append("&password=").append(password).append("&bind_type=").append(bindType);
        ApiCall.post("/account/setPassword", sb, null, callback);
    }

    /** 找回密码：account 绑定的手机验证码校验过后设置新密码。 */
    public void resetPassword(String account, String password, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&account=").append(account).append("&password=").append(password);
        ApiCall.post("/account/resetPassword", sb, null, callback);
    }

}
