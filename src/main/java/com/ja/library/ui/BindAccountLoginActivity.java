package com.ja.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ja.library.data.api.PhoneBindAccountList;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.api.LoginApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.PayInfoValidator;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.skin.ResourceLookup;

/**
 * 手机号下有多个账号时选择要登录的一个（extras bindAccount_accountList、bindAccount_isFromOneKeyLogin）。
 */
public class BindAccountLoginActivity extends BaseActivity<AccountView, PlaceholderPresenter> implements AccountView {
    public TitleView titleView;
    public LinearLayout listLayout;

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_bind_account_login");
    }

    @Override
    public void findViews() {
        titleView = findViewById(ResourceLookup.getId(this, "ja_tw_title_bind_account_login"));
        listLayout = findViewById(ResourceLookup.getId(this, "ja_ll_list_bind_account_login"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("请选择要登录的账号");
        Bundle bundle = getIntent().getExtras();
        final PhoneBindAccountList list = bundle == null ? null : (PhoneBindAccountList) bundle.getSerializable("bindAccount_accountList");
        final boolean fromOneKey = bundle != null && bundle.getBoolean("bindAccount_isFromOneKeyLogin", false);
        if (list == null || list.accountList == null) {
            finish();
            return;
        }
        for (final PhoneBindAccountList.Account item : list.accountList) {
            Button button = new Button(this);
            button.setText(item.type == 1 ? PayInfoValidator.maskPhone(item.account) : item.account);
            button.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    LoginApi.oneKeyLogin(BindAccountLoginActivity.this, list.phone, item.account, item.type, fromOneKey,
                            new ResultCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    finish();
                                    LoginFlow.routeAfterInit(BindAccountLoginActivity.this);
                                }

                                @Override
                                public void onFail(String code, String message) {
                                    LoginFlow.notifyLoginFail(BindAccountLoginActivity.this, code, message);
                                }
                            });
                }
            });
            listLayout.addView(button);
        }
    }

    @Override
    public void initListeners() {
        titleView.setBackClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                finish();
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
