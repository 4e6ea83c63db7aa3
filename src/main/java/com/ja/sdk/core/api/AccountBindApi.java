package com.ja.sdk.core.api;

import android.content.Context;

import com.ja.sdk.core.callback.ResultCallback;

/**
 * 账号密码登录。失败时 msg 为服务端应答的 JSON（其中的 "msg" 是提示语）。
 */
public class AccountBindApi {
    public final Context context;

    public AccountBindApi(Context context) {
        this.context = context;
    }

    public void bind(String account, String password, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&account=").append(account).append("&password=").append(password);
        ApiCall.login("/login/account", sb, true, callback);
    }
}
