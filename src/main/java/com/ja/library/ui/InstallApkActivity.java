package com.ja.library.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ja.library.utils.JaFileProvider;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.skin.ResourceLookup;

import java.io.File;

/**
 * @Description: 安装更新包。把 installApk_filePath 的 APK 通过 JaFileProvider 交给系统安装器；
 * 从安装器返回后可再次点击安装。
 */
public class InstallApkActivity extends BaseActivity<AccountView, PlaceholderPresenter>
        implements AccountView {

    public TitleView titleView;
    public Button    installButton;
    public File      apkFile;

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_install_apk");
    }

    @Override
    public void initView() {
        this.titleView = this.findViewById(ResourceLookup.getId(this, "ja_tw_title_install_apk"));
        this.installButton = this.findViewById(ResourceLookup.getId(this, "ja_btn_install_install_apk"));
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        this.apkFile = new File(bundle != null ? bundle.getString("installApk_filePath", "") : "");
        this.titleView.setBackVisibility(View.INVISIBLE);
        this.titleView.setTitleText("安装更新");
        install();
    }

    @Override
    public void initListener() {
        this.installButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                install();
            }
        });
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }

    public void install() {
        Uri uri = JaFileProvider.getUriForFile(this, getPackageName() + ".fileprovider", this.apkFile);
        Logger2.log("install apk uri = " + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
