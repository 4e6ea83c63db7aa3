/*
 * Asks the user to re-enter their password before an operation tied to bindType, then hands the
 * password and bindType to VerifyPasswordPresenter.verifyPassword. Confirm checks two things in
 * order: that the password is not empty, then UserSession.isLoggedIn(). It shows a toast and stops
 * if either check fails. The verifyPassword_bindType extra is only passed along; this class never
 * inspects it.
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

import com.ja.library.widgets.TitleView;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.core.presenter.VerifyPasswordPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.internal.util.InputUtils;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;

/**
 * @Description: 操作验证页面
 */

public class VerifyPasswordActivity  extends BaseActivity<AccountView, VerifyPasswordPresenter>
        implements AccountView {

    public TitleView                 titleView;
    public Button                    confirmButton;
    public ImageView                 iconView;
    public EditText                  inputEdit;
    /**
     * Forwarded unchanged to the presenter; empty when the bundle or the extra is missing.
     */
    public String                    bindType = "";//绑定方式

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this,"ja_activity_verify_password");
    }

    @Override
    public void initData() {
        try {
            Bundle bundle = this.getIntent().getExtras();
            this.bindType = (bundle != null ? bundle.getString("verifyPassword_bindType", "") : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.titleView.setTitleText("操作验证");

        this.iconView.setImageDrawable(ResourceLookup.getDrawable(this,"jasdk_input_password"));
        // The hint states a 6 to 20 character rule; the confirm listener itself tests only that
        // the text is not empty.
        this.inputEdit.setHint("密码6~20位字母数字符号");
        this.inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        InputUtils.setupPasswordInput(this.inputEdit);
    }

    @Override
    public void initListener() {
        this.titleView.setBackClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                VerifyPasswordActivity.this.finish();
            }
        });

        this.confirmButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                String password = VerifyPasswordActivity.this.inputEdit.getText().toString();
                // Emptiness is checked before login state, so an empty field gives the password
                // toast even when no user is logged in.
                if(TextUtils.isEmpty(password)){
                    ToastUtil.show((Context) VerifyPasswordActivity.this, "请填写密码");
                    return;
                } else {
                    // Stops here when the session has no user, so verifyPassword is only called
                    // for a logged-in session.
                    if (!UserSession.isLoggedIn()) {
                        ToastUtil.show((Context) VerifyPasswordActivity.this, "用户未登录，请重新登录");
                        return;
                    } else {
                        VerifyPasswordActivity.this.presenter.verifyPassword(password,VerifyPasswordActivity.this.bindType);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        this.titleView = this.findViewById(ResourceLookup.getId(this,"ja_tw_title_verify_password"));
        this.confirmButton = this.findViewById(ResourceLookup.getId(this,"ja_btn_confirm_verify_password"));
        // Looked up on the whole activity rather than inside an included row, so the first view
        // carrying each shared id is the one used.
        this.iconView = this.findViewById(ResourceLookup.getId(this,"ja_iv_icon_input"));
        this.inputEdit = this.findViewById(ResourceLookup.getId(this,"ja_et_content_input"));
    }

    @Override
    public VerifyPasswordPresenter createPresenter() {
        return new VerifyPasswordPresenter(this);
    }
}
