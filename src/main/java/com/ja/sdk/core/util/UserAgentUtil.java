package com.ja.sdk.core.util;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 系统 WebView 的 User-Agent，用于请求头与 SDK 内的网页。
 */
public class UserAgentUtil {

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    /** 开启 JavaScript 与 DOM 存储，并设置 User-Agent。 */
    public static void setupWebView(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(getUserAgent(context));
    }

    public static void setUserAgent(Context context, WebView webView) {
        setupWebView(context, webView);
    }
}
