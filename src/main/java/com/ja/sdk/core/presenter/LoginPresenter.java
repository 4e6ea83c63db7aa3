/*
 * Presenter for account-and-password login. An AccountStore risk check runs first, and only when
 * it passes is the pair bound through AccountBindApi, after which LoginFlow routes the player on.
 * A failed bind is reported to LoginFlow and counted; every third failure shows a ConfirmDialog.
 * The dialog offers a phone route that checks the bound mobile before opening SendMobileActivity,
 * or a customer-service screen. Risk-check failures are only logged and toasted, and they are not
 * counted.
 */
package com.ja.sdk.core.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ja.library.data.api.IsBindMobileResp;
import com.ja.library.ui.SendMobileActivity;
import com.ja.library.ui.ServiceActivity;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.api.AccountBindApi;
import com.ja.sdk.core.api.MobileBindApi;
import com.ja.sdk.core.dialog.ConfirmDialog;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.core.account.AccountStore;
import com.ja.sdk.core.risk.LoginRequest;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@ClassName LoginPresenter
 */
public class LoginPresenter extends BasePresenter<AccountView> {

    public AccountBindApi api;
    /**
     * Static, so failures from all LoginPresenter instances add up into one count.
     */
    public static int loginFailCount;

    public LoginPresenter(Context context){
        super(context);
        api = new AccountBindApi(context);
    }

    public void login(String account, String password) {
        loginWithRiskCheck(account, password);
    }

    /**
     * 风控校验通过后进行账密绑定
     * @param account
     * @param password
     */
    private void loginWithRiskCheck(final String account, final String password) {
        LoginRequest requet = new LoginRequest(account,password, AccountStore.accountLoginType);
        // The login type is read from AccountStore.accountLoginType at the moment of the call, not
        // passed in by the caller.
        AccountStore.getInstance().riskCheck(getContext(), requet, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
               //账号绑定
                bindAccount(account,password);
            }
            @Override
            public void onFail(String code, String msg) {
                Logger2.log("账密登录 风控失败 code = " + code + "   msg = " + msg);
                ToastUtil.show(getContext(), msg);
            }
        });
    }

    /**
     * 账密绑定
     * @param account
     * @param password
     */
    private void bindAccount(String account,String password){
        api.bind(account, password, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
               //进入游戏
                LoginFlow.routeAfterInit(getContext());
            }
            @Override
            public void onFail(String code, String msg) {
                // The failure message is treated as a JSON string; if it cannot be parsed, the
                // stack trace is printed and parsing goes no further.
                JSONObject jsObj = null;
                try {
                    jsObj = new JSONObject(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: msg {"msg":"bad password"} yields "bad password". A plain non-JSON msg,
                // or a JSON object without a msg key, yields "" through the null check or
                // optString.
                String tmsg = (jsObj == null ? "" : jsObj.optString("msg"));
                LoginFlow.notifyLoginFail(getContext(), code, tmsg);
                // The count is raised only after LoginFlow has been told, so on the third failure
                // the report comes first and the tip dialog follows.
                onLoginFailed(account);
            }
        });
    }

    /**
     * 登录失败计数，累计失败3次时重置计数并弹出提示
     */
    public void onLoginFailed(String account) {
        loginFailCount ++;
        // Trace: the first and second calls leave the count at 1 and 2 with no effect. The third
        // reaches 3, resets it to 0 and shows the tip, so the tip comes back every three failures.
        if (loginFailCount >= 3) {
            loginFailCount = 0;
            showLoginFailTip(account);
        }
    }

    private void showLoginFailTip(final String account){
        Logger2.log("showLoginFailCountTip");
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setPhoneLoginClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // With no account there is nothing to query, so a toast is shown and the dialog
                // stays open.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(getContext(), "当前账户未绑定手机，请联系人工客服");
                    return;
                }
                //验证是否绑定手机
                MobileBindApi api = new MobileBindApi(getContext());
                // This local MobileBindApi shadows the presenter's AccountBindApi field, for this
                // query only.
                api.queryBindMobile(account, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof IsBindMobileResp) {
                            IsBindMobileResp resp = (IsBindMobileResp) data;
                            String phone = resp.bindMobile;
                            // A missing bound phone keeps the dialog open with a toast; only a
                            // found phone dismisses it and starts SendMobileActivity.
                            if (TextUtils.isEmpty(phone)) {
                                ToastUtil.show(getContext(), "当前账户未绑定手机，请联系人工客服");
                                return;
                            }
                            dialog.dismiss();
                            Intent intent = new Intent(getContext(), SendMobileActivity.class);
                            Bundle bundle = new Bundle();
                            // The extras carry the phone, its display form, the account and a
                            // fixed send type of set_pwd_mobile.
                            bundle.putString("sendMobile_phone", phone);
                            bundle.putString("sendMobile_showMobile", resp.showMobile);
                            bundle.putString("sendMobile_account", account);
                            bundle.putString("sendMobile_sendType", "set_pwd_mobile");
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    }
                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtil.show(getContext(), msg);
                    }
                });
            }
        });
        dialog.setServiceClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Opening customer service leaves the tip dialog showing; only cancel or a found
                // phone dismisses it.
                Intent intent = new Intent(getContext(), ServiceActivity.class);
                getContext().startActivity(intent);
            }
        });
        dialog.setCancelClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
