/*
 * Shows one web page whose address comes from the web_url extra, falling back to about:blank when
 * there is no bundle or no key. The WebView gets the SDK user agent and a client that cancels
 * loading on any SSL certificate error. The back arrow and the back key both close the screen
 * without going through page history, and onDestroy releases the WebView.
 */
package com.ja.library.ui;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.UserAgentUtil;
import com.ja.sdk.core.view.AccountView;

/**
 * @Description: 网页页面
 */

public class WebActivity extends BaseActivity<AccountView, PlaceholderPresenter>
        implements AccountView {

    public TitleView                 titleView;
    public WebView webView;

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this,"ja_activity_web");
    }

    @Override
    public void initData() {
        UserAgentUtil.setUserAgent(this, this.webView);
        // Setting a WebViewClient also keeps link navigation inside this WebView instead of
        // handing it to another app.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });

        // This default is kept when the bundle is absent or when reading it throws.
        String url = "about:blank";
        try{
            Bundle bundle = this.getIntent().getExtras();
            if(bundle != null) {
                url = bundle.getString("web_url", "about:blank");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.webView.loadUrl(url);
    }

    @Override
    public void initListener() {
        this.titleView.setBackClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                WebActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        this.titleView = this.findViewById(ResourceLookup.getId(this,"ja_tw_title_web"));
        this.webView = this.findViewById(ResourceLookup.getId(this,"ja_wv_show_web"));
    }


   @Override
   public void onBackPressed() {
       // Closes outright instead of stepping back through the WebView's history.
       finish();
   }

   @Override
   public void onDestroy() {
       super.onDestroy();
       // Destroyed after super.onDestroy; nulling the field makes a repeated call skip this block.
       if (this.webView != null) {
           this.webView.destroy();
           this.webView = null;
       }
   }

    @Override
    public PlaceholderPresenter createPresenter() {
       return new PlaceholderPresenter(this);
    }
}
