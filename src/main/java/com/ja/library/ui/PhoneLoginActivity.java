package com.ja.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.launch.LaunchHelper;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.PayInfoValidator;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.skin.ResourceLookup;

/**
 * 手机号登录：输入手机号后进入验证码页（sendType "login"）。extras：phoneLogin_phone 预填，
 * phoneLogin_canBack 显示返回，phoneLogin_isFromOneKeyLogin 返回时回到一键登录。
 */
public class PhoneLoginActivity extends BaseActivity<AccountView, PlaceholderPresenter> implements AccountView {
    public TitleView titleView;
    public EditText phoneInput;
    public Button codeButton;
    public TextView accountLoginText;
    public boolean fromOneKeyLogin;

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_phone_login");
    }

    @Override
    public void findViews() {
        titleView = findViewById(ResourceLookup.getId(this, "ja_tw_title_phone_login"));
        phoneInput = findViewById(ResourceLookup.getId(this, "ja_et_phone_phone_login"));
        codeButton = findViewById(ResourceLookup.getId(this, "ja_btn_code_phone_login"));
        accountLoginText = findViewById(ResourceLookup.getId(this, "ja_tv_account_phone_login"));
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        titleView.setTitleText("手机号登录");
        phoneInput.setText(bundle != null ? bundle.getString("phoneLogin_phone", "") : "");
        boolean canBack = bundle != null && bundle.getBoolean("phoneLogin_canBack", false);
        fromOneKeyLogin = bundle != null && bundle.getBoolean("phoneLogin_isFromOneKeyLogin", false);
        titleView.setBackVisibility(canBack || fromOneKeyLogin ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void initListeners() {
        titleView.setBackClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                if (fromOneKeyLogin) {
                    LaunchHelper.launch(PhoneLoginActivity.this);
                }
                finish();
            }
        });
        codeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                String phone = phoneInput.getText().toString().trim();
                if (!phone.matches("1\\d{10}")) {
                    ToastUtil.show(PhoneLoginActivity.this, "请输入正确的手机号");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("sendMobile_phone", phone);
                bundle.putString("sendMobile_showMobile", PayInfoValidator.maskPhone(phone));
                bundle.putString("sendMobile_sendType", "login");
                openActivity(SendMobileActivity.class, false, bundle);
            }
        });
        accountLoginText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                openActivity(AccountLoginActivity.class);
            }
        });
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }

    @Override
    public AccountView getView() {
        return this;
    }
}
