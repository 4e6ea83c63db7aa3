/*
 * Presenter that registers a new account through AccountLinkApi and hands the outcome to
 * LoginFlow. Success routes on after init, and failure is reported as a login failure.
 */
package com.ja.sdk.core.presenter;

import android.content.Context;

import com.ja.sdk.core.api.AccountLinkApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.core.view.AccountView;

/**
 *@ClassName RegisterPresenter
 */
public class RegisterPresenter extends BasePresenter<AccountView> {

    public AccountLinkApi api;

    public RegisterPresenter(Context context) {
        super(context);
        api = new AccountLinkApi(context);
    }

    public void register(String account, String password, int type, boolean deviceInfo) {
      api.register(account, password, type,deviceInfo, new ResultCallback() {
          @Override
          public void onSuccess(Object data) {
              LoginFlow.routeAfterInit(getContext());
          }
          @Override
          public void onFail(String code, String msg) {
              // Unlike the password-login path, msg is passed on unparsed, and this failure is not
              // counted toward LoginPresenter's fail tip.
              LoginFlow.notifyLoginFail(getContext(), code, msg);
          }
      });
    }
}
