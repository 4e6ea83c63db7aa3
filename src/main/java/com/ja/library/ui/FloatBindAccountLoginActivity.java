package com.ja.library.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ja.library.data.api.FloatBindAccountList;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.api.FloatApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.presenter.LinkAccountPresenter;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.PayInfoValidator;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.skin.ResourceLookup;

/**
 * 悬浮球切换账号：在当前手机号绑定的账号（extra bindAccount_accountList，没有时向服务端查询）中
 * 选一个关联登录。
 */
public class FloatBindAccountLoginActivity extends BaseActivity<AccountView, LinkAccountPresenter> implements AccountView {
    public TitleView titleView;
    public LinearLayout listLayout;

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_float_bind_account_login");
    }

    @Override
    public void findViews() {
        titleView = findViewById(ResourceLookup.getId(this, "ja_tw_title_float_bind_account_login"));
        listLayout = findViewById(ResourceLookup.getId(this, "ja_ll_list_float_bind_account_login"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("切换账号");
        FloatBindAccountList list = (FloatBindAccountList) getIntent().getSerializableExtra("bindAccount_accountList");
        if (list != null) {
            showAccounts(list);
            return;
        }
        new FloatApi(this).queryBindAccounts(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                showAccounts((FloatBindAccountList) data);
            }

            @Override
            public void onFail(String code, String message) {
                ToastUtil.show(FloatBindAccountLoginActivity.this, message);
            }
        });
    }

    public void showAccounts(FloatBindAccountList list) {
        if (list.accountList == null) {
            return;
        }
        for (final FloatBindAccountList.Account item : list.accountList) {
            Button button = new Button(this);
            button.setText(item.type == 1 ? PayInfoValidator.maskPhone(item.account) : item.account);
            button.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    presenter.linkAccount(item.account, item.type, "", UserSession.getToken());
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
    public LinkAccountPresenter createPresenter() {
        return new LinkAccountPresenter(this);
    }

    @Override
    public AccountView getView() {
        return this;
    }
}
