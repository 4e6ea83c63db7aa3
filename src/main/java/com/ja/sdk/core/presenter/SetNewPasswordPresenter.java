package com.ja.sdk.core.presenter;

import android.app.Activity;
import android.content.Context;

import com.ja.sdk.core.account.AccountStore;
import com.ja.sdk.core.api.MobileBindApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;

/**
 * 设置新密码：找回密码（按账号）或为当前登录账号设置密码。成功后记住新密码并关闭页面。
 */
public class SetNewPasswordPresenter extends BasePresenter<AccountView> {

    public MobileBindApi api;

    public SetNewPasswordPresenter(Context context) {
        super(context);
        api = new MobileBindApi(context);
    }

    public void resetPassword(String account, String password) {
        api.resetPassword(account, password, done(account, password));
    }

    public void setPassword(String password, String bindType) {
        api.setPassword(password, bindType, done(null, password));
    }

    private ResultCallback done(final String account, final String password) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (account != null) {
                    AccountStore.getInstance().account = account;
                }
                AccountStore.getInstance().password = password;
                ToastUtil.show(getContext(), "密码设置成功");
                ((Activity) getContext()).finish();
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(getContext(), msg);
            }
        };
    }
}
