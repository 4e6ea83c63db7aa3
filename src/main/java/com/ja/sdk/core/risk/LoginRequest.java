package com.ja.sdk.core.risk;

/**
 * 账密登录的风控校验参数。
 */
public class LoginRequest {
    public String account;
    public String password;
    public int loginType;

    public LoginRequest(String account, String password, int loginType) {
        this.account = account;
        this.password = password;
        this.loginType = loginType;
    }
}
