/*
 * Makes the actual runtime permission request. It reads the request code and permission name from
 * extras, titles the panel for the device code 12495 or the storage code 12496, and hides the
 * panel for any other code. It then asks for the permission under that code. On the result it
 * forwards to ChannelFacade, notifies AdActivationHelper, reports success or failure through the
 * PermissionHelper callback and finishes.
 */
package com.ja.library.utils.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ja.library.ui.BaseActivity;
import com.ja.sdk.channel.ChannelFacade;
import com.ja.sdk.core.permission.PermissionHelper;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.view.AccountView;

/**
 * 权限申请
 **/
public class RequestPermissionActivity extends BaseActivity<AccountView, PlaceholderPresenter> implements AccountView {
    public RelativeLayout layoutRoot;
    public TextView titleView;
    public TextView contentView;
    public String requestName;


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
        return ResourceLookup.getLayoutId(this, "ja_activity_request_permission");
    }

    @Override
    public void initData() {
        // The text views must already be bound by initViews when this runs. If they are not, the
        // resulting exception is caught and no permission request is made.
        try {
            Bundle bundle = this.getIntent().getExtras();
            int requestCode = bundle != null ? bundle.getInt("permission_request_code", 0) : 0;
            requestName = bundle != null ? bundle.getString("permission_request_name", "") : "";
            // 12495: device permission, 12496: storage permission
            if (requestCode == 12495) {
                titleView.setText("设备权限");
                contentView.setText("获取设备相关信息，以提供账号安全、手机登录等服务。");
            } else if (requestCode == 12496) {
                titleView.setText("存储权限");
                contentView.setText("用以实现游戏及账号相关的文件保存功能。");
            } else {
                // Other codes still lead to a permission request below; only the explanatory panel
                // is hidden.
                layoutRoot.setVisibility(View.GONE);
            }
            // The extra's code is reused as the request code, so the result handler can tell a
            // device request from a storage request.
            requestPermissions(new String[]{requestName}, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        layoutRoot = findViewById(ResourceLookup.getId(this, "ja_rl_layout_request_permission"));
        titleView = findViewById(ResourceLookup.getId(this, "ja_tv_title_request_permission"));
        contentView = findViewById(ResourceLookup.getId(this, "ja_tv_content_request_permission"));
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to the channel layer before this library's own handling, and it does so
        // even when no PermissionHelper callback is set.
        ChannelFacade.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.getInstance().callback != null) {
            // The grant is read from the current permission state of requestName, not from
            // grantResults.
            boolean granted = PermissionHelper.getInstance().isPermissionGranted(RequestPermissionActivity.this, requestName);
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
        // The activity finishes on every result, granted or not, so the caller only learns the
        // outcome through the callback.
        finish();
    }

    // Back is disabled on this screen
    @Override
    public void onBackPressed() {
    }
}
