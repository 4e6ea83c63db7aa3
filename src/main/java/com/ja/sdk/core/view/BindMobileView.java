package com.ja.sdk.core.view;

public interface BindMobileView extends BaseView {

    void onMobileNotBound();

    void onMobileBound(String phone, String showMobile);

    void onSmsCodeRequested();
}
