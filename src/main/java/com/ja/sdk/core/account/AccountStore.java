package com.ja.sdk.core.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.core.risk.LoginRequest;
import com.ja.sdk.core.util.RequestEncryptor;
import com.ja.sdk.facade.UserSession;

/**
 * 最近使用的账号信息（账号、密码、手机号、是否已登出）。账号、手机号和登出状态存于偏好文件
 * ja_account_store；密码只留在内存，不写入文件。另负责账密登录前的风控校验。
 */
public class AccountStore {
    private static AccountStore instance;

    /** 账密登录类型，随风控校验上送。 */
    public static int accountLoginType = 0;

    public String account = "";
    public String password = "";
    public String mobile = "";
    public boolean loggedOut = false;

    public static synchronized AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("ja_account_store", Context.MODE_PRIVATE);
    }

    public void clear() {
        account = "";
        password = "";
        mobile = "";
    }

    /** 保存当前内容；账号为空时取当前登录用户的账号。 */
    public void save(Context context) {
        if (account == null || account.isEmpty()) {
            account = UserSession.getAccount();
        }
        loggedOut = false;
        write(context);
    }

    public void save(Context context, boolean loggedOut, String account, String password, String mobile) {
        this.loggedOut = loggedOut;
        this.account = account;
        this.password = password;
        this.mobile = mobile;
        write(context);
    }

    /** 启动时从偏好文件读回。 */
    public void restore(Activity activity) {
        SharedPreferences sp = prefs(activity);
        account = sp.getString("account", "");
        password = sp.getString("password", "");
        mobile = sp.getString("mobile", "");
        loggedOut = sp.getBoolean("loggedOut", false);
    }

    private void write(Context context) {
        prefs(context).edit()
                .putString("account", account)
                .remove("password")
                .putString("mobile", mobile)
                .putBoolean("loggedOut", loggedOut)
                .apply();
    }

    /**
     * 账密登录前的风控校验：通过时 onSuccess(服务端返回的 JSON)，否则 onFail(code, msg)。
     */
    public void riskCheck(Context context, LoginRequest request, ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&account=").append(request.account);
        sb.append("&password=").append(request.password);
        sb.append("&login_type=").append(request.loginType);
        HttpClient.post("https://sdk.example/login/riskCheck")
                .setBody(RequestEncryptor.encrypt(sb))
                .enqueue(new AesCallback() {
                    @Override
                    public void onDecryptAesSuccess(String json) {
                        callback.onSuccess(json);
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
                });
    }
}
