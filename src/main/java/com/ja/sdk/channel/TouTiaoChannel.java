package com.ja.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.game.GameReportHelper;
import com.ja.sdk.core.util.Logger2;

/**
 * Every report is a no-op until init succeeds.
 */
public class TouTiaoChannel {

    public static boolean initialized;

    public static void init(Activity activity, String appId) {
        try {
            GameReportHelper.init(activity, appId);
            initialized = true;
            Logger2.info("头条 初始化");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Activity activity) {
        if (!initialized) {
            return;
        }
        try {
            GameReportHelper.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister(Context context, String account) {
        if (!initialized) {
            return;
        }
        try {
            GameReportHelper.onEventRegister(account, true);
            ChannelFacade.reportRegisterLog(context);
            Logger2.info("头条 注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportLogin(String account) {
        if (!initialized) {
            return;
        }
        try {
            GameReportHelper.onEventLogin(account, true);
            Logger2.info("头条 登录");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * money is the reported amount and shamMoney the real one, both in fen.
     */
    public static void reportPayment(Context context, String orderId, int money, int shamMoney,
                                     String orderName, String gid, String pay) {
        if (!initialized) {
            return;
        }
        try {
            GameReportHelper.onEventPurchase(gid, orderName, gid, 1,
                    TextUtils.isEmpty(pay) || TextUtils.equals("zhifubao", pay) ? "支付宝" : "微信",
                    "CNY", true, money);
            ChannelFacade.reportPayLog(context, orderId, money, shamMoney, "" + money);
            Logger2.info("头条 付费" + money + "分");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
