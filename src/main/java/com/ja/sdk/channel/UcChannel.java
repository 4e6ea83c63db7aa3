package com.ja.sdk.channel;

import android.app.Activity;
import android.content.Context;

import com.gism.sdk.GismSDK;
import com.ja.sdk.core.util.Logger2;

/**
 * Every call is a no-op until init succeeds.
 */
public class UcChannel {

    public static boolean initialized;

    public static void init(Activity activity, String appId, String appName) {
        try {
            GismSDK.init(activity, appId, appName);
            initialized = true;
            Logger2.info("UC 初始化");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPrivacyGranted() {
        if (!initialized) {
            return;
        }
        try {
            GismSDK.updateAgreeStatus(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onAppStart() {
        if (!initialized) {
            return;
        }
        try {
            GismSDK.onLaunchApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister(Context context, String account) {
        if (!initialized) {
            return;
        }
        try {
            GismSDK.onRegister(account);
            ChannelFacade.reportRegisterLog(context);
            Logger2.info("UC 注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * money is the reported amount and shamMoney the real one, both in fen.
     */
    public static void reportPurchase(Context context, String orderId, int money, int shamMoney) {
        if (!initialized) {
            return;
        }
        try {
            GismSDK.onPay(orderId, money);
            ChannelFacade.reportPayLog(context, orderId, money, shamMoney, "" + money);
            Logger2.info("UC 付费" + money + "分");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRoleCreation() {
        if (!initialized) {
            return;
        }
        try {
            GismSDK.onCreateRole();
            Logger2.info("UC 创角");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportLevelUp(int level) {
        if (!initialized) {
            return;
        }
        try {
            GismSDK.onUpgrade(level);
            Logger2.info("UC 升级 = " + level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
