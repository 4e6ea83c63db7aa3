package com.ja.sdk.core.launch;

import android.app.Activity;
import android.content.Intent;

import com.ja.library.ui.PhoneLoginActivity;
import com.ja.library.utils.oneKeyLogin.YiDunUtil;
import com.ja.sdk.core.api.LoginApi;
import com.ja.sdk.core.callback.LoginCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.facade.LoginFlow;

/**
 * 一键登录入口。start 在服务初始化时调用：初始化易盾一键登录并预取本机号码，取到时
 * {@link #enabled} 为 true；可用时登录页由 launch 打开一键登录，否则走手机号登录页；
 * reset 在登出时调用。
 */
public class LaunchHelper {
    /** 一键登录是否可用（本机号码已预取）。 */
    public static boolean enabled = false;

    public static void start(Activity activity) {
        YiDunUtil.getInstance().init(activity, Constants.appId);
        YiDunUtil.getInstance().prefetchMobile(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                enabled = true;
            }

            @Override
            public void onFail(String code, String message) {
                enabled = false;
            }
        });
        Logger2.info("LaunchHelper start");
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 一键登录：取到 token 后换成手机号及其账号，再按账号登录；取号失败时打开手机号登录页。
     */
    public static void launch(final Activity activity) {
        YiDunUtil.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onSuccess(String ydToken, String accessCode) {
                LoginApi.oneKeyPhone(activity, ydToken, accessCode, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        LoginFlow.handleOneKeyLogin(activity, data, true);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        ToastUtil.show(activity, message);
                        openPhoneLogin(activity);
                    }
                });
            }

            @Override
            public void onFail(String code, String message) {
                Logger2.info("oneKey login fail " + message);
                openPhoneLogin(activity);
            }

            @Override
            public void onCancel() {
                openPhoneLogin(activity);
            }
        });
    }

    private static void openPhoneLogin(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
    }

    public static void reset() {
        Logger2.info("LaunchHelper reset");
    }
}
