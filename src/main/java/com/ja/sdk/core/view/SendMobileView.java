package com.ja.sdk.core.view;

public interface SendMobileView extends BaseView {

    void startCountdown();

    void resetResendButton();
}
