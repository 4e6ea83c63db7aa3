/*
 * Stand-in for the YiDun one-key sign-in SDK's auth-page look (UnifyUiConfig and its Builder). The
 * stand-in draws no auth page, so the builder only chains.
 */
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.netease.nis.quicklogin.listener.LoginListener;

public class UnifyUiConfig {

    public static class Builder {
        public Builder setDialogMode(boolean a, int b, int c, int d, int e, boolean f) {
            return this;
        }

        public Builder setBackgroundImage(String a) {
            return this;
        }

        public Builder setProtocolDialogMode(boolean a) {
            return this;
        }

        public Builder setHideLogo(boolean a) {
            return this;
        }

        public Builder setSloganSize(int a) {
            return this;
        }

        public Builder setSloganColor(int a) {
            return this;
        }

        public Builder setSloganTopYOffset(int a) {
            return this;
        }

        public Builder setPrivacyDialogAuto(boolean a) {
            return this;
        }

        public Builder setLoginListener(LoginListener a) {
            return this;
        }

        public Builder setHidePrivacySmh(boolean a) {
            return this;
        }

        public Builder setBackPressedAvailable(boolean a) {
            return this;
        }

        public Builder setMaskNumberColor(int a) {
            return this;
        }

        public Builder setMaskNumberSize(int a) {
            return this;
        }

        public Builder setMaskNumberTypeface(Typeface a) {
            return this;
        }

        public Builder setMaskNumberTopYOffset(int a) {
            return this;
        }

        public Builder setPrivacyBottomYOffset(int a) {
            return this;
        }

        public Builder setPrivacyMarginLeft(int a) {
            return this;
        }

        public Builder setPrivacyMarginRight(int a) {
            return this;
        }

        public Builder setPrivacyTextStart(String a) {
            return this;
        }

        public Builder setProtocolText(String a) {
            return this;
        }

        public Builder setProtocolLink(String a) {
            return this;
        }

        public Builder setPrivacySize(int a) {
            return this;
        }

        public Builder setPrivacyTextColor(int a) {
            return this;
        }

        public Builder setPrivacyProtocolColor(int a) {
            return this;
        }

        public Builder setPrivacyCheckBoxWidth(int a) {
            return this;
        }

        public Builder setPrivacyCheckBoxHeight(int a) {
            return this;
        }

        public Builder setUnCheckedImageName(String a) {
            return this;
        }

        public Builder setCheckedImageName(String a) {
            return this;
        }

        public Builder setPrivacyState(boolean a) {
            return this;
        }

        public Builder setLoginBtnText(String a) {
            return this;
        }

        public Builder setLoginBtnTextSize(int a) {
            return this;
        }

        public Builder setLoginBtnTextColor(int a) {
            return this;
        }

        public Builder setLoginBtnWidth(int a) {
            return this;
        }

        public Builder setLoginBtnHeight(int a) {
            return this;
        }

        public Builder setLoginBtnBackgroundRes(String a) {
            return this;
        }

        public Builder setLoginBtnBottomYOffset(int a) {
            return this;
        }

        public Builder addCustomView(View a, String b, int c, View.OnClickListener d) {
            return this;
        }

        public Builder setProtocol2Text(String a) {
            return this;
        }

        public Builder setProtocol2Link(String a) {
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}
