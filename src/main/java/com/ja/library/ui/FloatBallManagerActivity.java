package com.ja.library.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.presenter.BindMobilePresenter;
import com.ja.sdk.core.presenter.FloatBindPresenter;
import com.ja.sdk.core.presenter.LinkAccountPresenter;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.core.view.BindMobileView;
import com.ja.sdk.core.view.FloatBindView;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.vdaoyb.floatball.FloatBallHelper;

/**
 * Account centre opened by a tap on the float ball: the account, switching to an account bound to
 * the same phone, the bound mobile, linking another account, support, hiding the ball (shake to
 * recall it) and logout. The filings line appears once the server names them.
 */
public class FloatBallManagerActivity extends BaseActivity<FloatBindView, FloatBindPresenter>
        implements FloatBindView, BindMobileView, AccountView {

    public TitleView titleView;
    public TextView accountText;
    public Button switchAccountButton;
    public TextView mobileText;
    public EditText mobileInput;
    public Button mobileButton;
    public EditText linkAccountInput;
    public EditText linkPasswordInput;
    public Button linkButton;
    public Button serviceButton;
    public Button hideButton;
    public Button logoutButton;
    public TextView filingsText;

    public BindMobilePresenter bindMobilePresenter;
    public LinkAccountPresenter linkAccountPresenter;

    /** The bound phone; empty while the account has none. */
    public String boundPhone = "";
    public String boundShowMobile = "";
    public String filingsUrl = "";

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_float_ball_manager");
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceLookup.getId(this, "ja_title_float_ball_manager"));
        accountText = findViewById(ResourceLookup.getId(this, "ja_tv_account_float_ball_manager"));
        switchAccountButton = findViewById(ResourceLookup.getId(this, "ja_btn_switch_account_float_ball_manager"));
        mobileText = findViewById(ResourceLookup.getId(this, "ja_tv_mobile_float_ball_manager"));
        mobileInput = findViewById(ResourceLookup.getId(this, "ja_et_mobile_float_ball_manager"));
        mobileButton = findViewById(ResourceLookup.getId(this, "ja_btn_mobile_float_ball_manager"));
        linkAccountInput = findViewById(ResourceLookup.getId(this, "ja_et_link_account_float_ball_manager"));
        linkPasswordInput = findViewById(ResourceLookup.getId(this, "ja_et_link_password_float_ball_manager"));
        linkButton = findViewById(ResourceLookup.getId(this, "ja_btn_link_float_ball_manager"));
        serviceButton = findViewById(ResourceLookup.getId(this, "ja_btn_service_float_ball_manager"));
        hideButton = findViewById(ResourceLookup.getId(this, "ja_btn_hide_float_ball_manager"));
        logoutButton = findViewById(ResourceLookup.getId(this, "ja_btn_logout_float_ball_manager"));
        filingsText = findViewById(ResourceLookup.getId(this, "ja_tv_filings_float_ball_manager"));
    }

    @Override
    public FloatBindPresenter createPresenter() {
        return new FloatBindPresenter(this);
    }

    @Override
    public FloatBindView getView() {
        return this;
    }

    @Override
    public void initData() {
        titleView.setTitleText("账号中心");
        titleView.setBackVisibility(View.GONE);
        accountText.setText("当前账号：" + UserSession.getShowAccount());
        bindMobilePresenter = new BindMobilePresenter(this);
        bindMobilePresenter.setView(this);
        linkAccountPresenter = new LinkAccountPresenter(this);
        linkAccountPresenter.setView(this);
        presenter.checkBindAccounts();
        presenter.loadFilings();
        bindMobilePresenter.checkBindMobile(UserSession.getAccount());
    }

    @Override
    public void initListener() {
        titleView.setCloseClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        switchAccountButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The accounts bound to the phone are listed after the phone is verified by SMS.
                openSendMobile("flot_account", UserSession.getPhone(), UserSession.getMaskedPhone());
            }
        });
        mobileButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (TextUtils.isEmpty(boundPhone)) {
                    String phone = mobileInput.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.show(FloatBallManagerActivity.this, "请输入手机号");
                        return;
                    }
                    openSendMobile("bind_mobile_mobile", phone, phone);
                } else {
                    // The code screen sends the code to the old phone itself.
                    openSendMobile("change_mobile_old", boundPhone, boundShowMobile);
                }
            }
        });
        linkButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                String account = linkAccountInput.getText().toString().trim();
                String password = linkPasswordInput.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtil.show(FloatBallManagerActivity.this, "请输入账号和密码");
                    return;
                }
                linkAccountPresenter.linkAccount(account, 1, password, "");
            }
        });
        serviceButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openActivity(ServiceActivity.class);
            }
        });
        hideButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The ball stays away (the "ad showing" flag) until a shake clears the flag.
                AdActivationHelper.updateAdState(FloatBallManagerActivity.this, true);
                FloatBallHelper.removeFloatBall();
                if (AdActivationHelper.isShakeTipNoRemind(FloatBallManagerActivity.this)) {
                    finish();
                } else {
                    openActivity(ShakeTipActivity.class, true);
                }
            }
        });
        logoutButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                LoginFlow.logout(FloatBallManagerActivity.this);
                finish();
            }
        });
        filingsText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!TextUtils.isEmpty(filingsUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", filingsUrl);
                    openActivity(WebActivity.class, false, bundle);
                }
            }
        });
    }

    public void openSendMobile(String sendType, String phone, String showMobile) {
        Bundle bundle = new Bundle();
        bundle.putString("sendMobile_account", UserSession.getAccount());
        bundle.putString("sendMobile_phone", phone);
        bundle.putString("sendMobile_sendType", sendType);
        bundle.putString("sendMobile_showMobile", showMobile);
        bundle.putBoolean("sendMobile_isFromFloatBallManager", true);
        openActivity(SendMobileActivity.class, true, bundle);
    }

    @Override
    public void showSwitchAccount() {
        switchAccountButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFilings(String filingsName, String filingsUrl) {
        this.filingsUrl = filingsUrl;
        filingsText.setText(filingsName);
        filingsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMobileNotBound() {
        boundPhone = "";
        mobileText.setText("未绑定手机");
        mobileInput.setVisibility(View.VISIBLE);
        mobileButton.setText("绑定手机");
        mobileButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMobileBound(String phone, String showMobile) {
        boundPhone = phone;
        boundShowMobile = showMobile;
        mobileText.setText("已绑定手机：" + showMobile);
        mobileInput.setVisibility(View.GONE);
        mobileButton.setText("更换手机");
        mobileButton.setVisibility(View.VISIBLE);
        if (getIntent().getBooleanExtra("floatBall_newMobile", false)) {
            // The old phone is verified: the new number is entered here and bound by its code.
            boundPhone = "";
            mobileInput.setVisibility(View.VISIBLE);
            mobileButton.setText("绑定新手机");
        }
    }

    @Override
    public void onSmsCodeRequested() {
        ToastUtil.show(this, "验证码已发送");
    }
}
