/*
 * Explanation screen shown before a runtime permission prompt. It reads a request code and a
 * permission name from the intent extras. Agree clears the pending flag and forwards both values
 * to RequestPermissionActivity. Disagree clears the pending flag, marks both the device and
 * storage checks as not done, notifies AdActivationHelper and fails the PermissionHelper callback.
 * Back is disabled, so the screen is normally left through its buttons.
 */
package com.ja.library.utils.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ja.library.ui.BaseActivity;
import com.ja.sdk.core.permission.PermissionHelper;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.view.AccountView;

/**
 * 权限申请说明
 **/
public class PermissionInstructionsActivity extends BaseActivity<AccountView, PlaceholderPresenter> implements AccountView {
    public Button disagreeButton;
    public Button agreeButton;
    public String requestName;
    /**
     * Stays 0 when the extras are missing. requestName has no default, so it stays null if reading
     * the extras throws.
     */
    public int requestCode = 0;


    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_permission_instructions");
    }

    @Override
    public void initData() {
        try {
            Bundle bundle = this.getIntent().getExtras();
            // The bundle null checks cover an intent with no extras. The catch covers any other
            // failure while reading them.
            requestCode = bundle != null ? bundle.getInt("permission_request_code", 0) : 0;
            requestName = bundle != null ? bundle.getString("permission_request_name", "") : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        TextView contentView = findViewById(ResourceLookup.getId(this, "ja_tv_content_permission_instructions"));
        disagreeButton = findViewById(ResourceLookup.getId(this, "ja_btn_disagree_permission_instructions"));
        agreeButton = findViewById(ResourceLookup.getId(this, "ja_btn_agree_permission_instructions"));
    }

    @Override
    public void bindListeners() {
        // The same code and name are passed unchanged, so the next screen can pick its text and
        // ask for this exact permission.
        agreeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                AdActivationHelper.setPermissionPending(PermissionInstructionsActivity.this, false);
                Bundle bundle = new Bundle();
                bundle.putInt("permission_request_code", requestCode);
                bundle.putString("permission_request_name", requestName);
                launchActivity(RequestPermissionActivity.class, true, bundle);
            }
        });
        disagreeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                AdActivationHelper.setPermissionPending(PermissionInstructionsActivity.this, false);
                // Both flags are reset and both result hooks are called whichever permission was
                // asked for. Refusing the explanation therefore counts as refusing both.
                PermissionHelper.getInstance().deviceChecked = false;
                PermissionHelper.getInstance().storageChecked = false;
                AdActivationHelper.onDevicePermissionResult(PermissionInstructionsActivity.this);
                AdActivationHelper.onStoragePermissionResult(PermissionInstructionsActivity.this);
                if (PermissionHelper.getInstance().callback != null) {
                    PermissionHelper.getInstance().callback.onFailure();
                }
                finish();
            }
        });
    }

    /**
     * The grant is judged by checking the current state of requestName, not grantResults. The
     * activity finishes even when no callback is registered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.getInstance().callback != null) {
            boolean granted = PermissionHelper.getInstance().isPermissionGranted(PermissionInstructionsActivity.this, requestName);
            // 12495: device permission, 12496: storage permission
            if (requestCode == 12495) {
                AdActivationHelper.onDevicePermissionResult(this);
            } else if (requestCode == 12496) {
                AdActivationHelper.onStoragePermissionResult(this);
            }
            Logger2.log("权限请求结束 " + granted);
            if (granted) {
                PermissionHelper.getInstance().callback.onSuccess();
            } else {
                PermissionHelper.getInstance().callback.onFailure();
            }
        }
        finish();
    }

    // Back is disabled on this screen
    @Override
    public void onBackPressed() {

    }
}
