package com.ja.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.api.LoginApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.db.LoginCache;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.PayInfoValidator;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.skin.ResourceLookup;

/**
 * 历史账号登录：显示保存的账号，用保存的 token 再次登录；失败时转到该账号的登录页。
 */
public class HistoryLoginActivity extends BaseActivity<AccountView, PlaceholderPresenter> implements AccountView {
    public TitleView titleView;
    public TextView accountText;
    public Button loginButton;
    public TextView otherText;
    public Bundle saved;

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_history_login");
    }

    @Override
    public void findViews() {
        titleView = findViewById(ResourceLookup.getId(this, "ja_tw_title_history_login"));
        accountText = findViewById(ResourceLookup.getId(this, "ja_tv_account_history_login"));
        loginButton = findViewById(ResourceLookup.getId(this, "ja_btn_login_history_login"));
        otherText = findViewById(ResourceLookup.getId(this, "ja_tv_other_history_login"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("欢迎回来");
        titleView.setBackVisibility(View.INVISIBLE);
        saved = new LoginCache(this).load();
        if (saved == null) {
            openActivity(PhoneLoginActivity.class, true);
            return;
        }
        String account = saved.getString("dbKeyAccountAccount", "");
        accountText.setText(saved.getInt("dbKeyAccountUserType", 0) == 1 ? PayInfoValidator.maskPhone(account) : account);
    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                LoginApi.loginByToken(HistoryLoginActivity.this, saved.getString("dbKeyAccountUid", ""),
                        saved.getString("dbKeyAccountToken", ""), saved.getString("dbKeyAccountAccount", ""),
                        saved.getInt("dbKeyAccountUserType", 0), saved.getString("dbKeyAccountWechatOpenId", ""),
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                finish();
                                LoginFlow.routeAfterInit(HistoryLoginActivity.this);
                            }

                            @Override
                            public void onFail(String code, String message) {
                                ToastUtil.show(HistoryLoginActivity.this, message);
                                LoginFlow.openLoginScreenFromBundle(HistoryLoginActivity.this, saved);
                                finish();
                            }
                        });
            }
        });
        otherText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("phoneLogin_canBack", true);
                openActivity(PhoneLoginActivity.class, false, bundle);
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
