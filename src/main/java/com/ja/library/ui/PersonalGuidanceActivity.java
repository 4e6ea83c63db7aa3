package com.ja.library.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ja.library.callback.api.PersonalGuidanceCallback;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.skin.ResourceLookup;

/**
 * 个人信息保护引导：展示用户协议与隐私政策入口；同意后记住并继续闪屏流程，拒绝则退出。
 */
public class PersonalGuidanceActivity extends BaseActivity<AccountView, PlaceholderPresenter>
        implements AccountView {

    public TextView agreementText;
    public TextView privacyText;
    public Button agreeButton;
    public Button refuseButton;

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_personal_guidance");
    }

    @Override
    public void initView() {
        agreementText = findViewById(ResourceLookup.getId(this, "ja_tv_agreement_guidance"));
        privacyText = findViewById(ResourceLookup.getId(this, "ja_tv_privacy_guidance"));
        agreeButton = findViewById(ResourceLookup.getId(this, "ja_btn_agree_guidance"));
        refuseButton = findViewById(ResourceLookup.getId(this, "ja_btn_refuse_guidance"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        agreementText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openWeb(SdkFacade.getInstance().getAgreementUrl());
            }
        });
        privacyText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openWeb(SdkFacade.getInstance().getPrivacyUrl());
            }
        });
        agreeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                AdActivationHelper.setPrivacyAccepted(PersonalGuidanceActivity.this, true);
                finish();
                PersonalGuidanceCallback callback = SdkFacade.getInstance().guidanceCallback;
                if (callback != null) {
                    callback.onSplashEnd();
                }
            }
        });
        refuseButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
                PersonalGuidanceCallback callback = SdkFacade.getInstance().guidanceCallback;
                if (callback != null) {
                    callback.onQuit();
                }
            }
        });
    }

    private void openWeb(String url) {
        if (url.isEmpty()) {
            return;
        }
        startActivity(new Intent(this, WebActivity.class).putExtra("web_url", url));
    }
}
