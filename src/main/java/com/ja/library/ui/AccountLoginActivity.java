package com.ja.library.ui;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.presenter.LoginPresenter;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.internal.util.InputUtils;
import com.ja.sdk.skin.ResourceLookup;

/**
 * 账号密码登录（extra accountLogin_account 预填账号），可转到注册和手机号登录。
 */
public class AccountLoginActivity extends BaseActivity<AccountView, LoginPresenter> implements AccountView {
    public TitleView titleView;
    public EditText accountInput;
    public EditText passwordInput;
    public Button loginButton;
    public TextView registerText;
    public TextView phoneLoginText;

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_account_login");
    }

    @Override
    public void findViews() {
        titleView = findViewById(ResourceLookup.getId(this, "ja_tw_title_account_login"));
        accountInput = findViewById(ResourceLookup.getId(this, "ja_et_account_account_login"));
        passwordInput = findViewById(ResourceLookup.getId(this, "ja_et_password_account_login"));
        loginButton = findViewById(ResourceLookup.getId(this, "ja_btn_login_account_login"));
        registerText = findViewById(ResourceLookup.getId(this, "ja_tv_register_account_login"));
        phoneLoginText = findViewById(ResourceLookup.getId(this, "ja_tv_phone_account_login"));
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        titleView.setTitleText("账号密码登录");
        accountInput.setText(bundle != null ? bundle.getString("accountLogin_account", "") : "");
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void initListeners() {
        titleView.setBackClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                finish();
            }
        });
        loginButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if (InputUtils.checkAccount(AccountLoginActivity.this, account, true)
                        && InputUtils.checkPassword(AccountLoginActivity.this, password)) {
                    presenter.login(account, password);
                }
            }
        });
        registerText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                openActivity(RegisterLoginActivity.class);
            }
        });
        phoneLoginText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("phoneLogin_canBack", true);
                openActivity(PhoneLoginActivity.class, true, bundle);
            }
        });
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public AccountView getView() {
        return this;
    }
}
