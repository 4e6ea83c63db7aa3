package com.ja.sdk.core.presenter;

import android.content.Context;

import com.ja.sdk.core.view.RegisterLoginView;

import java.security.SecureRandom;

/**
 * 注册页：随机生成账号密码，输入有误时显示密码，注册（成功即登录）交给 RegisterPresenter。
 */
public class RegisterLoginPresenter extends BasePresenter<RegisterLoginView> {
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz";
    private static final String DIGITS = "23456789";
    private final SecureRandom random = new SecureRandom();

    public RegisterPresenter registerPresenter;

    public RegisterLoginPresenter(Context context) {
        super(context);
        registerPresenter = new RegisterPresenter(context);
    }

    /** 账号：2 个字母 + 8 位数字；密码：8 位字母数字。 */
    public void randomAccount() {
        String account = pick(LETTERS, 2) + pick(DIGITS, 8);
        String password = pick(LETTERS + DIGITS, 8);
        getView().fillAccount(account, password);
    }

    private String pick(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** 输入有误时把密码显示出来，便于核对。 */
    public void onInputError() {
        getView().showPassword();
    }

    public void register(String account, String password) {
        registerPresenter.register(account, password, 0, true);
    }
}
