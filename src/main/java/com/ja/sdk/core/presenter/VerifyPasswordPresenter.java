package com.ja.sdk.core.presenter;

import android.app.Activity;
import android.content.Context;

import com.ja.sdk.core.api.MobileBindApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;

/**
 * 以当前账号的密码代替短信验证码完成 bindType 的验证；通过后关闭本页。
 */
public class VerifyPasswordPresenter extends BasePresenter<AccountView> {

    public MobileBindApi api;

    public VerifyPasswordPresenter(Context context) {
        super(context);
        api = new MobileBindApi(context);
    }

    public void verifyPassword(String password, String bindType) {
        api.verifyPassword(password, bindType, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show(getContext(), "验证成功");
                ((Activity) getContext()).finish();
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(getContext(), msg);
            }
        });
    }
}
