/*
 * Wraps the NetEase YiDun quick-login SDK behind a lazily created singleton. init first checks
 * that the SDK classes can be loaded, then sets up QuickLogin. prefetchMobile asks the SDK for the
 * device's number and records it. login prefetches when no prefetch has succeeded yet, then
 * onePass builds the dialog-style auth page and requests a token. The fields quickLogin, phone and
 * isPrefetch carry state between these calls. If init never ran or the SDK is absent, quickLogin
 * stays null and the login paths report code "-1" instead of calling the SDK.
 */
package com.ja.library.utils.oneKeyLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ja.library.ui.PhoneLoginActivity;
import com.ja.library.ui.WechatRoleLoginActivity;
import com.ja.sdk.core.callback.LoginCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.dialog.CommonDialog;
import com.ja.sdk.core.dialog.LoadingDialog;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.ActivityStack;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.DisplayUtil;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * 易盾一键登录
 * */
public class YiDunUtil {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    public static volatile YiDunUtil yiDunUtil;
    public QuickLogin quickLogin;
    public String phone = "";
    public boolean isPrefetch = false;
    public LoadingDialog loadingDialog;

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static YiDunUtil getInstance(){
        if(yiDunUtil == null){
            synchronized (YiDunUtil.class){
                if(yiDunUtil == null){
                    yiDunUtil = new YiDunUtil();
                }
            }
        }
        return yiDunUtil;
    }

    public void init(final Context context, String yiDunId){
        try {
            // Touching the SDK class fails when the YiDun SDK is not on the classpath
            String sdkVersion = QuickLogin.SDK_VERSION;
        } catch (Throwable e) {
            // A class missing at runtime surfaces as an Error, not an Exception, so catching
            // Throwable is needed here. Returning leaves quickLogin null, which every later method
            // treats as "quick login unavailable".
            Logger2.logError("未依赖易盾一键sdk");
            return;
        }
        Logger2.log("YiDunUtil init");
        quickLogin = QuickLogin.getInstance();
        // SDK debug output is switched on and off together with the library's own logging flag.
        quickLogin.setDebugMode(Logger2.debugEnabled);
        quickLogin.init(context, yiDunId);
    }

    /**
     * True once any prefetch has stored a number. A later prefetch error does not clear phone, so
     * the result can still be true after such a failure.
     */
    public boolean canLogin(){
        return !TextUtils.isEmpty(phone);
    }

    public void prefetchMobile(final ResultCallback callback){
        if(quickLogin == null){
            if(callback != null){
                callback.onFail("-1", "没有一键登录方法");
            }
            return;
        }
        Logger2.log("prefetchMobile");
        // On success the number is stored and isPrefetch is set, which lets the next login go
        // straight to onePass. On error isPrefetch is cleared and the SDK message is passed on
        // with code "-1".
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                Logger2.log("onGetMobileNumberSuccess");
                isPrefetch = true;
                phone = mobileNumber;
                if(callback != null){
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                Logger2.log("onGetMobileNumberError msg = " +msg);
                isPrefetch = false;
                if(callback != null){
                    callback.onFail("-1", msg);
                }
            }
        });
    }
    /**
     * Two paths. Without a successful prefetch, it shows a loading dialog, prefetches, and only
     * then runs onePass. With one, it runs onePass at once. Both paths close
     * WechatRoleLoginActivity before the auth page can appear.
     */
    public void login(final Context context, final LoginCallback loginCallback){
        if(!isPrefetch){
            if(context != null){
                // Kept in a field so the prefetch callbacks can dismiss it. With a null context no
                // dialog is shown, and the null checks below skip the dismiss.
                loadingDialog = new LoadingDialog(context);
                loadingDialog.show();
            }
            prefetchMobile(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    ActivityStack.getInstance().finishActivity(WechatRoleLoginActivity.class);
                    onePass(context, loginCallback);
                    if(loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    ActivityStack.getInstance().finishActivity(WechatRoleLoginActivity.class);
                    if(loginCallback != null){
                        // A prefetch failure ends the login here, so onePass is never reached and
                        // no auth page opens.
                        loginCallback.onFail(code, msg);
                    }
                    if(loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }else {
            ActivityStack.getInstance().finishActivity(WechatRoleLoginActivity.class);
            onePass(context, loginCallback);
        }
    }

    private void onePass(final Context context, final LoginCallback loginCallback){
        if(quickLogin == null){
            if(loginCallback != null){
                loginCallback.onFail("-1", "没有一键登录方法");
            }
            return;
        }
        // The UI config has to be set before onePass, so the auth page opens with this library's
        // layout.
        setUnifyUiConfig(context);
        quickLogin.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String YDToken, String accessCode) {
                // Cleared after a token success or error, so the next login prefetches a fresh
                // number first.
                isPrefetch = false;
                finishActivity();
                if(loginCallback != null){
                    loginCallback.onSuccess(YDToken,accessCode);
                }
            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                isPrefetch = false;
                finishActivity();
                Logger2.log("onGetTokenError msg = " +msg);
                if(loginCallback != null){
                    // The YDToken is passed where the other failure paths pass an error code.
                    loginCallback.onFail(YDToken,msg);
                }
            }

            @Override
            public void onCancelGetToken() {
                // Cancel leaves isPrefetch unchanged, so a login after a cancel skips the prefetch
                // and reopens the auth page at once.
                super.onCancelGetToken();
                finishActivity();
                Logger2.log("onCancelGetToken");
                if(loginCallback != null){
                    loginCallback.onCancel();
                }
            }
        });
    }

    /**
     * Shows the auth page as a dialog, sized from dimension resources and adapted by DisplayUtil.
     * Back press is disabled there, so the custom back view is the only way out besides login or
     * cancel.
     */
    private void setUnifyUiConfig(final Context context) {
        if(quickLogin == null){
            return;
        }
        // Frame width and height are read in pixels from dimension resources and then adapted to
        // the current screen by DisplayUtil.
        int bigFrameLayoutWidthInPx = DisplayUtil.adaptPixels(context, ResourceLookup.getDimensionPixelSize(context, "jasdk_big_frame_width"));
        int bigFrameLayoutHeightInPx = DisplayUtil.adaptPixels(context, ResourceLookup.getDimensionPixelSize(context, "jasdk_big_frame_height"));

        UnifyUiConfig.Builder builder = new UnifyUiConfig.Builder();

        builder.setDialogMode(true, bigFrameLayoutWidthInPx, bigFrameLayoutHeightInPx, 0, 0,false)
                .setBackgroundImage("jasdk_floating_frame_bg")
                .setProtocolDialogMode(false)
                .setHideLogo(true)
                .setSloganSize(13)
                .setSloganColor(Color.parseColor("#C0C1C6"))
                .setSloganTopYOffset(86)
                .setPrivacyDialogAuto(true)
                .setLoginListener(new LoginListener() {
                    @Override
                    public boolean onDisagreePrivacy(TextView agreementTv, Button loginBt) {
                        // The confirm dialog is only built when the login button belongs to an
                        // Activity. Otherwise the listener's default handling from super is used.
                        if(loginBt != null && loginBt.getContext() instanceof Activity){
                            final CommonDialog dialog = new CommonDialog.CommonDialogBuilder(loginBt.getContext(), "请问您是否已阅读并同意用户协议及隐私协议内容？", "确定", "取消")
                                    .setStyle(1)
                                    .build();
                            dialog.setPositiveListener(new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Marks the privacy terms as accepted, then clicks the login
                                    // button again for the user, so agreeing in the dialog
                                    // continues the login without a second tap.
                                    quickLogin.setPrivacyState(true);
                                    loginBt.performClick();
                                }
                            });
                            dialog.setNegativeListener(new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            return true;
                        }
                        return super.onDisagreePrivacy(agreementTv, loginBt);
                    }
                })
                .setHidePrivacySmh(true)
                .setBackPressedAvailable(false);

        // Each helper adds its settings to the same builder, so all of them must run before build.
        setPhoneStyle(builder);
        setPrivacyStyle(context, builder);
        setLoginButtonStyle(builder);
        setLoginStyle(builder, context);

        UnifyUiConfig unifyUiConfig = builder.build(context);
        quickLogin.setUnifyUiConfig(unifyUiConfig);
    }

    private void setPhoneStyle(UnifyUiConfig.Builder builder) {
        builder.setMaskNumberColor(Color.parseColor("#393939"))
                .setMaskNumberSize(30)
                .setMaskNumberTypeface(Typeface.DEFAULT_BOLD)
                .setMaskNumberTopYOffset(41);
    }

    /**
     * Agreement and privacy links come from the facade config and fall back to empty strings when
     * that config is null. The checkbox starts unchecked, so the user must agree or confirm
     * through the dialog before logging in.
     */
    private void setPrivacyStyle(Context context, UnifyUiConfig.Builder builder) {
        builder.setPrivacyBottomYOffset(135)
                .setPrivacyMarginLeft(20)
                .setPrivacyMarginRight(20)
                .setPrivacyTextStart("阅读并同意")
                .setProtocolText("用户协议")
                .setProtocolLink(SdkFacade.getInstance().getConfig() != null ? SdkFacade.getInstance().getConfig().agreementUrl :"")
                .setProtocol2Text("隐私协议")
                .setProtocol2Link(SdkFacade.getInstance().getConfig() != null ? SdkFacade.getInstance().getConfig().privacyUrl :"")
                .setPrivacySize(13)
                .setPrivacyTextColor(Color.parseColor("#393939"))
                .setPrivacyProtocolColor(ResourceLookup.getColor(context, "jasdk_main_theme"))
                .setPrivacyCheckBoxWidth(16)
                .setPrivacyCheckBoxHeight(16)
                .setUnCheckedImageName("jasdk_common_check_unpress")
                .setCheckedImageName("jasdk_common_check_press")
                .setPrivacyState(false);
    }

    private void setLoginButtonStyle(UnifyUiConfig.Builder builder) {
        builder.setLoginBtnText("本手机号一键登录")
                .setLoginBtnTextSize(15)
                .setLoginBtnTextColor(Color.WHITE)
                .setLoginBtnWidth(277)
                .setLoginBtnHeight(42)
                .setLoginBtnBackgroundRes("jasdk_button_bg")
                .setLoginBtnBottomYOffset(64);
    }

    private void setLoginStyle(UnifyUiConfig.Builder builder, Context context) {
        // Inflates the custom back view, which is the only exit from the auth page besides login
        // or cancel.
        View otherLoginView = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "ja_item_one_key_yidun"),null);
        ImageView backImg = otherLoginView.findViewById(ResourceLookup.getId(context, "ja_btn_back_one_key_yidun"));
        backImg.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                // The auth page is closed first. Then PhoneLoginActivity starts from the facade's
                // activity, not from the context given to login, with extras saying it may go back
                // and was opened from one-key login.
                finishActivity();
                Intent intent = new Intent(SdkFacade.getInstance().activity, PhoneLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("phoneLogin_canBack", true);
                bundle.putBoolean("phoneLogin_isFromOneKeyLogin", true);
                intent.putExtras(bundle);
                SdkFacade.getInstance().activity.startActivity(intent);
            }
        });
        builder.addCustomView(otherLoginView, "loginOther", 0,null);
    }

    /**
     * Closes the SDK auth page. This does nothing when the SDK was never initialised.
     */
    public void finishActivity(){
        if (quickLogin == null) {
            return;
        }
        quickLogin.quitActivity();
    }
}
