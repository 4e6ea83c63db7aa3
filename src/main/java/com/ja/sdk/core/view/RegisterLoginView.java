package com.ja.sdk.core.view;

public interface RegisterLoginView extends BaseView {

    void fillAccount(String account, String password);

    void updatePasswordVisibility();

    void showPassword();
}
