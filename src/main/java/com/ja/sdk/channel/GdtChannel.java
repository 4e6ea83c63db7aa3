/*
 * Wraps the GDT action SDK. init starts it and sets initialized, and every report method returns
 * immediately until then. A registration sends the SDK register event, then the server regLog
 * copy, then a login event. A purchase goes to the SDK and to the server payLog copy.
 * initPrivateController installs a controller that tells the SDK whether it may read phone state,
 * and it takes effect only after init.
 */
package com.ja.sdk.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.permission.PermissionHelper;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;

public class GdtChannel {

    /**
     * Only a successful init sets this to true. All other methods, including
     * initPrivateController, check it first.
     */
    public static boolean initialized;

    public static void init(Context context, String appId, String appName) {
        try {
            GDTAction.init(context, appId, appName);
            GDTAction.start();
            // Set after start(), so a throw from init or start leaves GDT disabled.
            initialized = true;
            Logger2.info("广点通 初始化");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister(Context context, String account) {
        if (!initialized) {
            return;
        }
        try {
            ActionUtils.onRegister(account, true);
            ChannelFacade.reportRegisterLog(context);
            Logger2.info("广点通 注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the login event still goes out when the register call threw.
        reportLogin(context,account);
    }

    public static void reportPurchase(Context context, String orderId, int money, int shamMoney, String orderName, String gid, String pay) {
        if (!initialized) {
            return;
        }
        try {
            // gid fills both the first and second arguments, and the quantity is 1. An empty pay
            // or "zhifubao" is reported as 支付宝, and any other value as 微信.
            ActionUtils.onPurchase(gid, gid, orderName, 1,
                    TextUtils.isEmpty(pay) || TextUtils.equals("zhifubao", pay) ? "支付宝" : "微信",
                    "CNY", money, true);
            ChannelFacade.reportPayLog(context, orderId, money, shamMoney, "" + money);
            Logger2.info("广点通 付费" + money + "分");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportAppStart(Activity activity){
        if (!initialized){
            return;
        }
        try {
            GDTAction.logAction("START_APP");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportCheckout(String orderName, String gid) {
        if (!initialized) {
            return;
        }
        try {
            // Uses the same gid for three arguments, with a quantity of 1, currency CNY and false
            // for the fifth argument.
            ActionUtils.onCheckout(gid, gid, orderName, 1,
                    false, gid, "CNY", true);
            Logger2.info("广点通 下单量");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportLogin(Context context, String account){
        if (!initialized) {
            return;
        }
        try {
            ActionUtils.onLogin(account,true);
            Logger2.info("广点通 登录");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void reportCreateRole(String roleId){
        if (!initialized){
            return;
        }
        try {
            ActionUtils.onCreateRole(roleId);
            Logger2.info("广点通 创角");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportTutorialFinish(){
        if (!initialized){
            return;
        }
        try {
            GDTAction.logAction("TUTORIAL_FINISH");
            Logger2.info("广点通 新手指引");
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void reportLevelUp(int level){
        if (!initialized){
            return;
        }
        try {
            ActionUtils.onUpdateLevel(level);
            Logger2.info("广点通 升级 = " + level);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportViewContent(String taskType,String taskName,String taskId){
        if (!initialized){
            return;
        }
        try {
            ActionUtils.onViewContent(taskType,taskName,taskId);
            Logger2.info("广点通 浏览商城页面/浏览活动");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void initPrivateController(Activity context){
        if (!initialized){
            return;
        }
        try {
            // hasPhone is read once, when the controller is created. A permission granted later is
            // not seen until this method runs again.
            boolean hasPhone = PermissionHelper.getInstance().hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            // 有电话权限时由 SDK 自行读取，否则提供缓存的 IMEI
            GDTAction.setPrivateController(new PrivateController() {
                @Override
                public boolean isCanUsePhoneState() {
                    return hasPhone;
                }
                @Override
                public String getDevImei() {
                    return hasPhone ? null : Constants.imei;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
