package com.ja.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.core.util.BackgroundExecutor;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.skin.ResourceLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 下载更新包。下载 downloadProgress_downloadUrl 指向的 APK 并显示进度，
 * 完成后打开安装页（installApk_filePath）；失败时可重新下载。
 */
public class DownloadProgressActivity extends BaseActivity<AccountView, PlaceholderPresenter>
        implements AccountView {

    public TitleView   titleView;
    public ProgressBar progressBar;
    public TextView    progressText;
    public Button      retryButton;
    public String      downloadUrl = "";

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_download_progress");
    }

    @Override
    public void initView() {
        this.titleView = this.findViewById(ResourceLookup.getId(this, "ja_tw_title_download_progress"));
        this.progressBar = this.findViewById(ResourceLookup.getId(this, "ja_pb_progress_download_progress"));
        this.progressText = this.findViewById(ResourceLookup.getId(this, "ja_tv_progress_download_progress"));
        this.retryButton = this.findViewById(ResourceLookup.getId(this, "ja_btn_retry_download_progress"));
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        this.downloadUrl = (bundle != null ? bundle.getString("downloadProgress_downloadUrl", "") : "");
        this.titleView.setBackVisibility(View.INVISIBLE);
        this.titleView.setTitleText("下载更新");
        download();
    }

    @Override
    public void initListener() {
        this.retryButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                download();
            }
        });
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }

    public void download() {
        this.retryButton.setVisibility(View.GONE);
        showProgress(0);
        final File apk = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "update.apk");
        BackgroundExecutor.execute(() -> {
            try {
                Request request = new Request.Builder().url(HttpClient.resolve(downloadUrl)).build();
                try (Response response = HttpClient.getInstance().okHttp().newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IllegalStateException("http " + response.code());
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            runOnUiThread(() -> showProgress(percent));
                        }
                    }
                }
                runOnUiThread(() -> {
                    showProgress(100);
                    Bundle bundle = new Bundle();
                    bundle.putString("installApk_filePath", apk.getAbsolutePath());
                    openActivity(InstallApkActivity.class, true, bundle);
                });
            } catch (Exception e) {
                Logger2.logError("download error " + e);
                runOnUiThread(() -> {
                    ToastUtil.show(this, "下载失败，请重试");
                    this.retryButton.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    public void showProgress(int percent) {
        this.progressBar.setProgress(percent);
        this.progressText.setText(percent + "%");
    }
}
