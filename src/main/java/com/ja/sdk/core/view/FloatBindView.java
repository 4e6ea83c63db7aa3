package com.ja.sdk.core.view;

public interface FloatBindView extends BaseView {

    void showSwitchAccount();

    void showFilings(String filingsName, String filingsUrl);
}
