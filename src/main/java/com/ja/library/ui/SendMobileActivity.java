/*
 * Handles entry of an SMS verification code. The purpose of the code is chosen by a sendType
 * string taken from the launching Intent's extras. initData reads those extras, sets the title and
 * the verify-password link, and sends the first code. sendVerifyCode and the code-finish listener
 * switch over the same eight sendType values and map each one to a presenter send or verify call.
 * Any other value shows an error toast and finishes the screen. A 60-second CountDownTimer locks
 * the resend button: startCountdown starts it, and resetResendButton restores the button when it
 * ends.
 */
package com.ja.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ja.library.widgets.PhoneCodeInputView;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.presenter.SendMobilePresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.PayInfoValidator;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.SendMobileView;

public class SendMobileActivity extends BaseActivity<SendMobileView, SendMobilePresenter> implements SendMobileView {
    /**
     * 标题栏
     */
    public TitleView titleView;
    /**
     * 验证码输入
     */
    public PhoneCodeInputView codeInput;
    /**
     * 数据
     */
    public String phone = "";
    /**
     * Masked form of phone, filled in initData. Every flow except set_pwd_mobile uses it in the
     * title, and set_pwd_mobile uses showMobile as given.
     */
    public String maskedPhone = "";
    /**
     * Must equal one of the case labels exactly, because String switches are case-sensitive.
     * Otherwise both switches show the error toast and finish.
     */
    public String sendType = "";
    public String showMobile = "";
    public String account = "";
    /**
     * When true, going back first opens FloatBallManagerActivity and then finishes this screen.
     */
    public boolean isFromFloatBall = false;
    /**
     * 重新发送验证码按钮
     */
    public Button resendButton;
    /**
     * 验证密码
     */
    public TextView verifyPasswordText;

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(SendMobileActivity.this, "ja_activity_send_mobile");
    }

    @Override
    public void initData() {
        // If reading the extras throws, fields assigned before the failure keep their new values
        // and the rest keep their declared defaults.
        try {
            //获取传递过来的数据类型
            Bundle bundle = getIntent().getExtras();
            // A missing bundle or key gives "" rather than null. This matters because a switch on
            // a null String throws.
            account = bundle != null ? bundle.getString("sendMobile_account", "") : "";
            phone = bundle != null ? bundle.getString("sendMobile_phone", "") : "";
            sendType = bundle != null ? bundle.getString("sendMobile_sendType", "") : "";
            showMobile = bundle != null ? bundle.getString("sendMobile_showMobile", "") : "";
            isFromFloatBall = bundle != null ? bundle.getBoolean("sendMobile_isFromFloatBallManager", false) : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // maskedPhone is only derived from a non-empty phone. Otherwise it stays "" and the title
        // ends right after the prefix.
        if (!TextUtils.isEmpty(phone)) {
            maskedPhone = PayInfoValidator.maskPhone(phone);
        }
        // INVISIBLE hides the link but keeps its layout space, whereas GONE would release it.
        if (TextUtils.equals("bind_pwd_mobile", sendType)) {
            verifyPasswordText.setVisibility(View.VISIBLE);
        } else {
            verifyPasswordText.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals("set_pwd_mobile", sendType)) {
            titleView.setTitleText("短信已发送至 " + showMobile);
        } else {
            titleView.setTitleText("短信已发送至 " + maskedPhone);
        }
        // 延迟显示键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.clearInput();
                codeInput.launchKeyboard(SendMobileActivity.this);
            }
        }, 300);
        //发送验证码
        sendVerifyCode(false);
    }

    @Override
    public void initListeners() {
        //后退
        titleView.setBackClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                //结束当前页面
                if (isFromFloatBall) {
                    openActivity(FloatBallManagerActivity.class);
                }
                finish();
            }
        });
        codeInput.setOnCodeFinishListener(new PhoneCodeInputView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(String verifyCode) {
                // The case list mirrors sendVerifyCode, so adding a flow means editing both
                // switches. set_pwd_mobile verifies with account, while the other flows verify
                // with phone.
                switch (sendType) {
                    case "login"://登录验证
                        presenter.verifyLoginCode(phone, verifyCode);
                        break;
                    case "flot_account":
                        presenter.verifyFloatAccountCode(phone, verifyCode);
                        break;
                    case "bind_pwd_mobile"://绑定密码手机验证
                        presenter.verifyBindPwdMobileCode(phone, verifyCode);
                        break;
                    case "change_mobile_old"://验证原手机号
                        presenter.verifyOldMobileCode(phone, verifyCode);
                        break;
                    case "bind_mobile_pwd"://设置密码验证
                        presenter.verifyBindMobilePwdCode(phone, verifyCode);
                        break;
                    case "bind_mobile_mobile"://设置手机验证
                        presenter.verifyBindMobileCode(phone, verifyCode);
                        break;
                    case "set_pwd_mobile"://设置密码验证
                        presenter.verifySetPwdCode(account, verifyCode);
                        break;
                    case "riskControl_bindSecurityPhone"://验证手机号
                        presenter.verifySecurityPhoneCode(phone, verifyCode);
                        break;
                    default:
                        ToastUtil.show((Context) SendMobileActivity.this, "参数错误，请重新再试");
                        finish();
                        break;
                }
            }
        });
        resendButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                sendVerifyCode(true);
            }
        });
        verifyPasswordText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Passes the current sendType on as verifyPassword_bindType.
                Bundle bundle = new Bundle();
                bundle.putString("verifyPassword_bindType", sendType);
                openActivity(VerifyPasswordActivity.class, false, bundle);
            }
        });
    }

    @Override
    public void findViews() {
        titleView = (TitleView) findViewById(ResourceLookup.getId(SendMobileActivity.this, "ja_tw_title_send_mobile"));
        codeInput = (PhoneCodeInputView) findViewById(ResourceLookup.getId(SendMobileActivity.this, "ja_pci_code_send_mobile"));
        resendButton = (Button) findViewById(ResourceLookup.getId(SendMobileActivity.this, "ja_btn_send_send_mobile"));
        verifyPasswordText = (TextView) findViewById(ResourceLookup.getId(SendMobileActivity.this, "ja_btn_verify_password_send_mobile"));
    }

    @Override
    public SendMobilePresenter createPresenter() {
        return new SendMobilePresenter(SendMobileActivity.this);
    }

    @Override
    public SendMobileView getView() {
        return SendMobileActivity.this;
    }

    /**
     * 发送验证码
     */
    public final void sendVerifyCode(boolean isClick) {
        switch (sendType) {
            case "login"://登录验证
                presenter.sendLoginCode(phone);
                break;
            case "flot_account":
                presenter.sendFloatAccountCode(phone);
                break;
            case "bind_pwd_mobile"://绑定密码手机验证
                presenter.sendBindPwdMobileCode(phone);
                break;
            case "change_mobile_old"://验证原手机号
                presenter.sendOldMobileCode(phone);
                break;
            case "bind_mobile_pwd"://设置密码验证
                presenter.sendBindMobilePwdCode(phone);
                break;
            case "bind_mobile_mobile"://设置手机验证
                presenter.sendBindMobileCode(phone);
                break;
            case "set_pwd_mobile"://设置密码验证
                presenter.sendSetPwdCode(phone, account);
                break;
            case "riskControl_bindSecurityPhone"://验证手机号
                presenter.sendSecurityPhoneCode(phone, isClick);
                break;
            default:
                ToastUtil.show((Context) SendMobileActivity.this, "参数错误，请重新再试");
                finish();
                break;
        }
    }

    /**
     * Runs for 60 000 ms in total and ticks every 1 000 ms. It is only started by startCountdown.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so 59 000 ms left gives 59 and the text reads
            // "59秒后重新发送".
            resendButton.setText((int) millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            // At the end the button is unlocked and restored to its idle text and colours.
            resetResendButton();
        }
    };

    /**
     * 启动发送倒计时
     */
    @Override
    public void startCountdown() {
        // The button is made unclickable for the whole countdown and given the pressed-style
        // colours.
        resendButton.setClickable(false);
        resendButton.setTextColor(ResourceLookup.getColor(SendMobileActivity.this, "jasdk_common_text_color"));
        resendButton.setBackground(ResourceLookup.getDrawable(SendMobileActivity.this, "jasdk_button_click_bg"));
        // Cancelling first makes a repeated startCountdown restart from the full 60 seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * 重置发送倒计时
     */
    @Override
    public void resetResendButton() {
        resendButton.setClickable(true);
        resendButton.setTextColor(Color.WHITE);
        resendButton.setBackground(ResourceLookup.getDrawable(SendMobileActivity.this, "jasdk_button_bg"));
        resendButton.setText("重新发送验证码");
        // Also stops the timer when the reset comes early rather than from onFinish.
        countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here means no later tick touches the button after the screen is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
