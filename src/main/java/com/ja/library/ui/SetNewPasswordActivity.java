/*
 * Screen for entering a new password, in one of two modes chosen by the bindType extra. When
 * bindType is "Find_PWD", the account comes from the intent and is both shown and sent, and
 * confirm calls presenter.resetPassword(account, password). Any other value, including the empty
 * default, shows the session account and calls presenter.setPassword(password, bindType). initData
 * and initListener dereference the widget fields that initView fills, so initView must have run
 * before them.
 */
package com.ja.library.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.core.presenter.SetNewPasswordPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.internal.util.InputUtils;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;

/**
 * @Description: 设置新密码
 */

public class SetNewPasswordActivity extends BaseActivity<AccountView, SetNewPasswordPresenter>
        implements AccountView {

    public TitleView                 titleView;
    public Button                    confirmButton;
    public ImageView                 accountIcon;
    public EditText                  accountInput;
    public TextView                  accountText;
    public ImageView                 passwordIcon;
    public EditText                  passwordInput;
    /**
     * Holds the setPassword_bindType extra; only the exact string "Find_PWD" switches to reset
     * mode, so an absent extra falls through to setPassword.
     */
    public String                    bindType = "";//绑定方式
    /**
     * Read only in reset mode, where it is both the text shown and the account passed to
     * resetPassword.
     */
    public String                    account = "";

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this,"ja_activity_set_new_password");
    }

    @Override
    public void initData() {
        try {
            Bundle bundle = this.getIntent().getExtras();
            // A missing bundle and a missing key both yield an empty string, so the equality
            // checks later never see null.
            this.bindType = (bundle != null ? bundle.getString("setPassword_bindType", "") : "");
            this.account = (bundle != null ? bundle.getString("setPassword_account", "") : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.titleView.setTitleText("设置新密码");

        this.accountIcon.setImageDrawable(ResourceLookup.getDrawable(this,"jasdk_input_account"));
        // The account row is read-only here: its edit box is hidden and the plain text view shows
        // the account instead.
        this.accountInput.setVisibility(View.GONE);
        this.accountText.setVisibility(View.VISIBLE);

        if(TextUtils.equals("Find_PWD", this.bindType)){
            this.accountText.setText(this.account);
        }else{
            this.accountText.setText(UserSession.getAccount());
        }

        this.passwordIcon.setImageDrawable(ResourceLookup.getDrawable(this,"jasdk_input_password"));
        this.passwordInput.setHint("请输入登录密码");
        // Masks the typed characters before InputUtils applies its own password setup to the same
        // field.
        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        InputUtils.setupPasswordInput(this.passwordInput);

    }

    @Override
    public void initListener() {
        this.titleView.setBackClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                SetNewPasswordActivity.this.finish();
            }
        });

        this.confirmButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                String password = SetNewPasswordActivity.this.passwordInput.getText().toString();
                // Only emptiness is tested here; a single space, for example, is not empty and
                // goes on to the presenter.
                if(TextUtils.isEmpty(password)){
                    ToastUtil.show((Context) SetNewPasswordActivity.this, "请填写密码");
                    return;
                } else {
                    // Same mode test as in initData, so the account that was displayed matches the
                    // call made.
                    if(TextUtils.equals("Find_PWD", SetNewPasswordActivity.this.bindType)) {
                        SetNewPasswordActivity.this.presenter.resetPassword(SetNewPasswordActivity.this.account, password);
                    }else{
                        SetNewPasswordActivity.this.presenter.setPassword(password,SetNewPasswordActivity.this.bindType);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        this.titleView = this.findViewById(ResourceLookup.getId(this,"ja_tw_title_set_new_password"));
        this.confirmButton = this.findViewById(ResourceLookup.getId(this,"ja_btn_confirm_set_new_password"));

        // Both rows include one shared input layout, so the lookups below are scoped to each row;
        // the same ja_iv_icon_input and ja_et_content_input ids then resolve to different widgets
        // in each row.
        View accountLayout = this.findViewById(ResourceLookup.getId(this,"ja_ic_account_set_new_password"));
        View passwordLayout = this.findViewById(ResourceLookup.getId(this,"ja_ic_password_set_new_password"));

        this.accountIcon = accountLayout.findViewById(ResourceLookup.getId(this,"ja_iv_icon_input"));
        this.accountInput = accountLayout.findViewById(ResourceLookup.getId(this,"ja_et_content_input"));
        // Only the account row's text view is kept; the password row uses its edit box instead.
        this.accountText = accountLayout.findViewById(ResourceLookup.getId(this,"ja_tv_content_input"));

        this.passwordIcon = passwordLayout.findViewById(ResourceLookup.getId(this,"ja_iv_icon_input"));
        this.passwordInput = passwordLayout.findViewById(ResourceLookup.getId(this,"ja_et_content_input"));
    }

    @Override
    public SetNewPasswordPresenter createPresenter() {
        return new SetNewPasswordPresenter(this);
    }
}
