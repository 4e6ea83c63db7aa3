package com.ja.sdk.channel;

import android.app.Activity;
import android.content.Context;

import com.ja.sdk.core.util.Logger2;
import com.kwai.monitor.log.TurboAgent;

/**
 * Every report is a no-op until init succeeds.
 */
public class KuaiShouChannel {

    public static boolean initialized;

    public static void init(Activity activity, String appId, String appName) {
        try {
            TurboAgent.init(activity, appId, appName);
            initialized = true;
            Logger2.info("快手 初始化");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(Activity activity) {
        if (!initialized) {
            return;
        }
        try {
            TurboAgent.onPageCreate(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportAppStart(Activity activity) {
        if (!initialized) {
            return;
        }
        try {
            TurboAgent.onAppActive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister(Context context) {
        if (!initialized) {
            return;
        }
        try {
            TurboAgent.onRegister();
            ChannelFacade.reportRegisterLog(context);
            Logger2.info("快手 注册");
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
            TurboAgent.onPay(money / 100.0);
            ChannelFacade.reportPayLog(context, orderId, money, shamMoney, "" + money);
            Logger2.info("快手 付费" + money + "分");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportCreateRole(String roleId) {
        if (!initialized) {
            return;
        }
        try {
            TurboAgent.onGameCreateRole(roleId);
            Logger2.info("快手 创角");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportLevelUp(int level) {
        if (!initialized) {
            return;
        }
        try {
            TurboAgent.onGameUpgradeRole(level);
            Logger2.info("快手 升级 = " + level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
