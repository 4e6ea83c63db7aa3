package com.ja.library.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.api.LoginApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.skin.ResourceLookup;

import org.json.JSONObject;

/**
 * 实名认证（登录后 idCardStatus 为 0 时打开）：提交姓名和身份证号，通过后继续登录。
 */
public class RealNameActivity extends BaseActivity<AccountView, PlaceholderPresenter> implements AccountView {
    public TitleView titleView;
    public EditText nameInput;
    public EditText idInput;
    public Button confirmButton;

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_real_name");
    }

    @Override
    public void findViews() {
        titleView = findViewById(ResourceLookup.getId(this, "ja_tw_title_real_name"));
        nameInput = findViewById(ResourceLookup.getId(this, "ja_et_name_real_name"));
        idInput = findViewById(ResourceLookup.getId(this, "ja_et_id_real_name"));
        confirmButton = findViewById(ResourceLookup.getId(this, "ja_btn_confirm_real_name"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("实名认证");
        titleView.setBackVisibility(View.INVISIBLE);
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                String name = nameInput.getText().toString().trim();
                String idCard = idInput.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    ToastUtil.show(RealNameActivity.this, "请输入姓名和身份证号");
                    return;
                }
                LoginApi.realName(RealNameActivity.this, name, idCard, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            JSONObject json = new JSONObject(String.valueOf(data));
                            UserSession.setIdCardStatus(json.optInt("idCardStatus"));
                            UserSession.setIdCardAge(json.optInt("idCardAge"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UserSession.saveUser(RealNameActivity.this);
                        finish();
                        LoginFlow.onLoginSucceeded(RealNameActivity.this);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        ToastUtil.show(RealNameActivity.this, message);
                    }
                });
            }
        });
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }

    @Override
    public AccountView getView() {
        return this;
    }
}
