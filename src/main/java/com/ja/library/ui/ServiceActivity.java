/*
 * Shows the online customer-service page in a WebView and relays the page's file-upload requests
 * through a system picker. initData configures the WebView and installs two clients. One cancels
 * on SSL errors. The other stores the page's upload callback and then launches a picker with
 * request code 12202. It then builds the page URL from SDK config, session and role data and loads
 * it. onActivityResult hands the picked content to whichever of the two callback fields is pending
 * and clears it, so each callback receives at most one value.
 */
package com.ja.library.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.facade.RoleHolder;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.UserAgentUtil;
import com.ja.sdk.core.view.AccountView;

public class ServiceActivity extends BaseActivity<AccountView, PlaceholderPresenter> implements AccountView {
    /**
     * 标题栏
     */
    public TitleView titleView;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(ServiceActivity.this, "ja_activity_service");
    }

    @Override
    public void initData() {
        titleView.setTitleText("在线客服");
        UserAgentUtil.setupWebView(ServiceActivity.this, webView);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than allowed to proceed.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                filePathCallback = uploadMsg;
                launchFileChooser(ServiceActivity.this, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                filePathCallback = uploadFile;
                launchFileChooser(ServiceActivity.this, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                filePathCallback = uploadMsg;
                launchFileChooser(ServiceActivity.this, null);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallbacks,
                                             FileChooserParams fileChooserParams) {
                // Returning true commits to delivering a value, or null, through the stored array
                // callback once a result arrives.
                ServiceActivity.this.filePathCallbacks = filePathCallbacks;
                launchFileChooser(ServiceActivity.this, fileChooserParams);
                return true;
            }
        });
        StringBuilder sb = new StringBuilder();
        // A non-empty serviceUrl from the SDK config wins. Otherwise the fixed default base is
        // used.
        if (SdkFacade.getInstance().getConfig() != null && !TextUtils.isEmpty(SdkFacade.getInstance().getConfig().serviceUrl))
            sb.append(SdkFacade.getInstance().getConfig().serviceUrl);
        else
            sb.append("https://sdk.support.example/kfsys"); //线上地址
        // The query starts "?&", as in "<base>?&type=h5&uid=1&gid=...". Values are appended as
        // they are, except the role name, which is URL-encoded.
        sb.append("?");
        sb.append("&type=").append("h5");
        // If the session uid is empty, the value "1" is sent.
        sb.append("&uid=").append(TextUtils.isEmpty(UserSession.getUid()) ? "1" : UserSession.getUid());
        sb.append("&gid=").append(Constants.gameId);
        sb.append("&sid=").append(RoleHolder.getServerId());
        sb.append("&roleid=").append(RoleHolder.getRoleId());
        // String.valueOf turns a null role name into "null" before it is URL-encoded.
        sb.append("&rolename=").append(Uri.encode(String.valueOf(RoleHolder.getRoleName())));
        sb.append("&is_simulator=").append(Constants.isSimulator());
        // Falls back to the uid when there is no WeChat open id.
        sb.append("&wx_user_openid=").append(TextUtils.isEmpty(UserSession.getWechatOpenId()) ? UserSession.getUid() : UserSession.getWechatOpenId());
        sb.append("&xattach=").append(Constants.xAttach);
        Logger2.log("service url = " + sb.toString());
        webView.loadUrl(sb.toString());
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
    }

    @Override
    public void findViews() {
        titleView = (TitleView) findViewById(ResourceLookup.getId(ServiceActivity.this, "ja_tw_title_service"));
        webView = (WebView) findViewById(ResourceLookup.getId(ServiceActivity.this, "ja_wv_show_service"));
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(ServiceActivity.this);
    }

    @Override
    public AccountView getView() {
        return ServiceActivity.this;
    }

    /**
     * Ties a picker result back to this screen's file requests.
     */
    private static final int REQUEST_SELECT_FILE = 12202;
    /**
     * Single-Uri callback from the openFileChooser path. It is cleared after one delivery.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Uri-array callback from onShowFileChooser. handleFileResult clears it after delivery.
     */
    public ValueCallback<Uri[]> filePathCallbacks;

    public void launchFileChooser(Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams != null) {
            activity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_SELECT_FILE);
        } else {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_SELECT_FILE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. results is null when the pick was cancelled or returned
        // no data, and null tells the page nothing was chosen.
        if (requestCode == REQUEST_SELECT_FILE) {
            Uri results = null;
            if (data == null || resultCode != RESULT_OK) results = null;
            else results = data.getData();
            // The array callback takes precedence. The single-Uri callback is only served when no
            // array callback is pending.
            if (filePathCallbacks != null) {
                handleFileResult(requestCode, resultCode, data);
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }
    }

    @TargetApi(21)
    public final void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT_FILE || filePathCallbacks == null) {
            return;
        }
        Uri[] results = null;
        // A cancelled pick or a missing Intent leaves results as null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // A multi-select comes back as clip data, with one Uri per item. For example, three
            // items give an array of length 3.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // When there is no clip data list, a present data string gives the result as a
            // single Uri.
            if (dataString != null && results == null) results = new Uri[]{Uri.parse(dataString)};
        }
        // Clearing after delivery keeps a later result from reaching a callback that has already
        // been answered.
        filePathCallbacks.onReceiveValue(results);
        filePathCallbacks = null;
    }

    @Override
    public void onBackPressed() {
        //结束当前页面
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips a WebView that was never bound or was already destroyed, and
        // nulling the field drops the reference.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
