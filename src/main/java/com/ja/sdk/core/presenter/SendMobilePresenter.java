package com.ja.sdk.core.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ja.library.data.api.FloatBindAccountList;
import com.ja.library.ui.FloatBallManagerActivity;
import com.ja.library.ui.FloatBindAccountLoginActivity;
import com.ja.library.ui.SetNewPasswordActivity;
import com.ja.sdk.core.api.LoginApi;
import com.ja.sdk.core.api.MobileBindApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.SendMobileView;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.facade.UserSession;

/**
 * 短信验证码页的发送与校验。每种 sendType 一对 send/verify；发送成功后开始 60 秒重发倒计时，
 * 失败时提示并恢复重发按钮。
 */
public class SendMobilePresenter extends BasePresenter<SendMobileView> {

    public MobileBindApi api;

    public SendMobilePresenter(Context context) {
        super(context);
        api = new MobileBindApi(context);
    }

    private void send(String phone, String account, String sendType) {
        api.sendCode(phone, account, sendType, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show(getContext(), "验证码已发送");
                getView().startCountdown();
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(getContext(), msg);
                getView().resetResendButton();
            }
        });
    }

    /** 校验验证码，通过时 next 收到服务端应答的 JSON。 */
    private void verify(String phone, String account, String code, String sendType, final ResultCallback next) {
        api.verifyCode(phone, account, code, sendType, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                next.onSuccess(data);
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(getContext(), msg);
            }
        });
    }

    /** 校验通过后进入设置密码页。 */
    private void openSetPassword(String bindType, String account) {
        Intent intent = new Intent(getContext(), SetNewPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("setPassword_bindType", bindType);
        bundle.putString("setPassword_account", account);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        finishPage();
    }

    private void finishPage() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** 校验通过即完成（绑定类由服务端一并绑定）。 */
    private ResultCallback done(final String tip, final String phone) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (phone != null) {
                    UserSession.setPhone(phone);
                }
                ToastUtil.show(getContext(), tip);
                finishPage();
            }

            @Override
            public void onFail(String code, String msg) {
            }
        };
    }

    public void sendLoginCode(String phone) {
        send(phone, "", "login");
    }

    /** 手机号验证码登录：通过后按手机号下的账号登录（多个账号时先选择）。 */
    public void verifyLoginCode(String phone, String code) {
        LoginApi.verifyLoginCode(getContext(), phone, code, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                LoginFlow.handleOneKeyLogin(getContext(), data, false);
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(getContext(), msg);
            }
        });
    }

    public void sendFloatAccountCode(String phone) {
        send(phone, "", "flot_account");
    }

    /** 悬浮球切换账号：通过后在该手机号下的账号中选择。 */
    public void verifyFloatAccountCode(String phone, String code) {
        verify(phone, "", code, "flot_account", new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(getContext(), FloatBindAccountLoginActivity.class);
                intent.putExtra("bindAccount_accountList", new Gson().fromJson((String) data, FloatBindAccountList.class));
                getContext().startActivity(intent);
                finishPage();
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    public void sendBindPwdMobileCode(String phone) {
        send(phone, "", "bind_pwd_mobile");
    }

    public void verifyBindPwdMobileCode(String phone, String code) {
        verify(phone, "", code, "bind_pwd_mobile", done("验证成功", null));
    }

    public void sendOldMobileCode(String phone) {
        send(phone, "", "change_mobile_old");
    }

    /** 更换手机：原手机校验通过后回到账号中心输入新手机号。 */
    public void verifyOldMobileCode(String phone, String code) {
        verify(phone, "", code, "change_mobile_old", new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(getContext(), FloatBallManagerActivity.class);
                intent.putExtra("floatBall_newMobile", true);
                getContext().startActivity(intent);
                done("验证成功", null).onSuccess(data);
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    public void sendBindMobilePwdCode(String phone) {
        send(phone, "", "bind_mobile_pwd");
    }

    public void verifyBindMobilePwdCode(String phone, String code) {
        verify(phone, "", code, "bind_mobile_pwd", new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                openSetPassword("bind_mobile_pwd", UserSession.getAccount());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    public void sendBindMobileCode(String phone) {
        send(phone, "", "bind_mobile_mobile");
    }

    public void verifyBindMobileCode(String phone, String code) {
        verify(phone, "", code, "bind_mobile_mobile", done("手机号绑定成功", phone));
    }

    public void sendSetPwdCode(String phone, String account) {
        send(phone, account, "set_pwd_mobile");
    }

    /** 找回密码：按账号绑定的手机校验，通过后设置新密码。 */
    public void verifySetPwdCode(final String account, String code) {
        verify("", account, code, "set_pwd_mobile", new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                openSetPassword("Find_PWD", account);
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    /** isClick：用户点了重发（首次进入页面时为 false）。 */
    public void sendSecurityPhoneCode(String phone, boolean isClick) {
        send(phone, "", "riskControl_bindSecurityPhone");
    }

    public void verifySecurityPhoneCode(String phone, String code) {
        verify(phone, "", code, "riskControl_bindSecurityPhone", done("安全手机绑定成功", phone));
    }
}
