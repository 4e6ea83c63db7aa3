package com.ja.sdk.core.api;

import android.content.Context;

import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.Constants;

/**
 * 注册新账号（成功即登录），以及把当前登录关联到同一手机号下的另一账号。
 */
public class AccountLinkApi {
    public final Context context;

    public AccountLinkApi(Context context) {
        this.context = context;
    }

    /**
     * @param type       账号类型（0 = 账密，1 = 手机号）
     * @param deviceInfo 是否带上设备信息
     */
    public void register(String account, String password, int type, boolean deviceInfo, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&account=").append(account).append("&password=").append(password).append("&type=").append(type);
        if (deviceInfo) {
            sb.append("&device=").append(Constants.androidId);
        }
        ApiCall.login("/login/register", sb, false, callback);
    }

    public void linkAccount(String account, int type, String password, String otherToken, ResultCallback callback) {
        StringBuilder sb = ApiCall.session();
        sb.append("&account=").append(account).append("&type=").append(type).append("&password=").append(password)
                .append("&other_token=").append(otherToken);
        ApiCall.post("/account/link", sb, null, callback);
    }
}
