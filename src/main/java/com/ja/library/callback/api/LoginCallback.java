package com.ja.library.callback.api;

import com.ja.library.data.api.JaUser;

/**
 * 宿主游戏的登录结果回调：登录成功、登录失败、账号登出。
 */
public interface LoginCallback {

    void onLoginSuccess(JaUser user);

    void onLoginFail(String code, String message);

    void onLogout();
}
