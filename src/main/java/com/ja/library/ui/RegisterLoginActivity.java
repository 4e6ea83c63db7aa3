/*
 * Drives the account registration screen. findViews binds every widget field, and the other
 * methods read those fields, so it has to run before initData, initListeners or onResume. The eye
 * button's tag holds a Boolean that the click handler, fillAccount and updatePasswordVisibility
 * share: true means the password is shown as plain text and false means it is masked. A register
 * click checks the account, then the password, then the agreement box, and the first failure stops
 * it. If the box is unticked, a dialog appears whose confirm button ticks it and calls
 * presenter.register directly.
 */
package com.ja.library.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ja.library.widgets.CheckboxImageView;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.dialog.CommonDialog;
import com.ja.sdk.core.presenter.RegisterLoginPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.DisplayUtil;
import com.ja.sdk.internal.util.InputUtils;
import com.ja.sdk.core.view.RegisterLoginView;

public class RegisterLoginActivity extends BaseActivity<RegisterLoginView, RegisterLoginPresenter> implements RegisterLoginView {
    /**
     * 标题栏
     */
    public TitleView titleView;
    /**
     * 账号输入
     */
    public ImageView accountIcon;
    public EditText accountInput;
    /**
     * Action button of the account input row. initData makes it visible, and its click asks the
     * presenter for a random account.
     */
    public ImageView randomButton;
    /**
     * 密码输入
     */
    public ImageView passwordIcon;
    public EditText passwordInput;
    /**
     * Action button of the password row. Its tag must hold a Boolean before any handler casts it,
     * because unboxing a null tag throws. initData sets it to false and fillAccount sets it to
     * true.
     */
    public ImageView eyeButton;
    /**
     * 登录按钮
     */
    public Button loginButton;
    /**
     * 同意勾选
     */
    public TextView agreementText;
    /**
     * Agreement box. onResume clears it and the confirm button of the agreement dialog ticks it.
     */
    public CheckboxImageView agreementCheckbox;

    @Override
    public int getLayoutId() {
        // The layout, like every id, drawable and colour in these screens, is resolved by its
        // resource name through ResourceLookup.
        return ResourceLookup.getLayoutId(RegisterLoginActivity.this, "ja_activity_register_login");
    }

    @Override
    public void initData() {
        titleView.setTitleText("注册新账号");
        accountIcon.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_input_account"));
        SpannableString accountStr = new SpannableString("设置账号4~20位字母数字");
        // The span runs from 0 to 13, which is the whole hint (4 + 4 + 5 characters), so the
        // entire hint is drawn at 13dp converted to pixels. An end index past the text length
        // would make setSpan throw.
        accountStr.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(RegisterLoginActivity.this, 13)), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountInput.setHint(accountStr);
        //显示删除按钮的输入框
        InputUtils.setupAccountInput(accountInput);
        passwordIcon.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_input_password"));
        SpannableString passwordStr = new SpannableString("密码6~20位字母数字符号");
        // This hint is also exactly 13 characters (2 + 4 + 7), so the same 0 to 13 span covers all
        // of it.
        passwordStr.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(RegisterLoginActivity.this, 13)), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordInput.setHint(passwordStr);
        // The password starts masked, which matches the false tag set on the eye button below.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //显示删除按钮的输入框
        InputUtils.setupPasswordInput(passwordInput);
        InputUtils.setupAgreementText(RegisterLoginActivity.this, agreementText);
        randomButton.setVisibility(View.VISIBLE);
        randomButton.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_register_btn_random"));
        eyeButton.setVisibility(View.VISIBLE);
        // false means the password is currently masked, which is what the first eye click reads.
        eyeButton.setTag(false);
        eyeButton.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_register_btn_uneye"));
    }

    @Override
    public void initListeners() {
        //后退
        titleView.setBackClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                finish();
            }
        });
        //协议
        agreementCheckbox.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Only the box's checked state flips here. Registration itself is not triggered.
                agreementCheckbox.toggle();
            }
        });
        randomButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                presenter.randomAccount();
            }
        });
        eyeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // A true tag means the text is visible, so this branch masks it again and stores
                // false. The else branch does the reverse and stores true.
                if ((boolean) (eyeButton.getTag())) {//当前是显示密码状态
                    eyeButton.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_register_btn_uneye"));
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeButton.setTag(false);
                } else {//当前是隐藏密码状态
                    eyeButton.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_register_btn_eye"));
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeButton.setTag(true);
                }
                // After the transformation method is swapped, this puts the cursor back after the
                // last character.
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        loginButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();
                // The checks run in a fixed order: account, then password, then agreement. Each
                // failure returns early, so a bad account never reaches the password check.
                if (!InputUtils.checkAccount(RegisterLoginActivity.this, account, true)) {
                    presenter.onInputError();
                    return;
                }
                if (!InputUtils.checkPassword(RegisterLoginActivity.this, password)) {
                    presenter.onInputError();
                    return;
                }
                // An unticked box does not block registration outright. The dialog lets the user
                // accept and register in a single step.
                if (!agreementCheckbox.isChecked()) {
                    showAgreementDialog();
                    return;
                }
                presenter.register(account, password);
            }
        });
    }

    @Override
    public void findViews() {
        titleView = (TitleView) findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_tw_title_register"));
        loginButton = (Button) findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_btn_login_register"));
        agreementCheckbox = (CheckboxImageView) findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_cb_check_register"));
        agreementText = (TextView) findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_tv_agreement_register"));
        //账号
        View banAccountView = findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_ic_account_register"));
        View banPasswordView = findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_ic_password_register"));
        accountIcon = (ImageView) banAccountView.findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_iv_icon_input"));
        accountInput = (EditText) banAccountView.findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_et_content_input"));
        // The shared action id is the random button in the account row and the eye button in the
        // password row.
        randomButton = (ImageView) banAccountView.findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_btn_action_input"));
        passwordIcon = (ImageView) banPasswordView.findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_iv_icon_input"));
        passwordInput = (EditText) banPasswordView.findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_et_content_input"));
        eyeButton = (ImageView) banPasswordView.findViewById(ResourceLookup.getId(RegisterLoginActivity.this, "ja_btn_action_input"));
    }

    @Override
    public RegisterLoginPresenter createPresenter() {
        return new RegisterLoginPresenter(RegisterLoginActivity.this);
    }

    @Override
    public RegisterLoginView getView() {
        return RegisterLoginActivity.this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The box is unticked every time the screen returns to the foreground, so the agreement
        // has to be accepted again.
        agreementCheckbox.setChecked(false);
    }

    @Override
    public void fillAccount(String account, String password) {
        // The filled password is shown in plain text and the tag is set to true, so the next eye
        // click masks it.
        accountInput.setText(account);
        passwordInput.setText(password);
        eyeButton.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_register_btn_eye"));
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        eyeButton.setTag(true);
    }

    /**
     * 按眼睛按钮的状态刷新密码显示
     */
    @Override
    public void updatePasswordVisibility() {
        // Reapplies the icon and the transformation from the stored tag without changing the tag.
        if ((boolean) (eyeButton.getTag())) {
            eyeButton.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_register_btn_eye"));
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            return;
        }
        eyeButton.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_register_btn_uneye"));
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * 显示密码
     */
    @Override
    public void showPassword() {
        // Unlike fillAccount, this leaves the tag as it was, so the eye click handler and
        // updatePasswordVisibility still act on the previous tag value.
        eyeButton.setImageDrawable(ResourceLookup.getDrawable(RegisterLoginActivity.this, "jasdk_register_btn_eye"));
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * 协议弹框
     */
    public final void showAgreementDialog() {
        final CommonDialog dialog = new CommonDialog.CommonDialogBuilder(RegisterLoginActivity.this, "请问您是否已阅读并同意用户协议及隐私协议内容？", "确定", "取消")
                .setStyle(1)
                .build();

        dialog.setConfirmListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                dialog.dismiss();
                // Ticks the box, then reads both fields at confirm time and registers. It does not
                // repeat checkAccount or checkPassword, which the register click already passed
                // before opening this dialog.
                agreementCheckbox.setChecked(true);
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();
                presenter.register(account, password);
            }
        });
        dialog.setCancelListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
