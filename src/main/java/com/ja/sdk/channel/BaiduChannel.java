/*
 * Wraps the Baidu action SDK in static methods that all depend on the initialized flag. init sets
 * that flag only after every setup call succeeds, so any report or privacy change made before it,
 * or after a failed init, returns without doing anything. init starts the SDK with clipboard,
 * app-store referrer and privacy consent all switched off, and setPrivacyGranted later switches
 * them on. Register and purchase events go to the SDK first, and then the same event is sent to
 * the media-report server through ChannelFacade.
 */
package com.ja.sdk.channel;

import android.Manifest;
import android.content.Context;

import com.baidu.mobads.action.BaiduAction;
import com.ja.sdk.core.util.Logger2;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class BaiduChannel {

    /**
     * Only a successful init sets this to true, and nothing here resets it; every other method
     * checks it first.
     */
    public static boolean initialized;

    public static void init(Context context, String appId, String appName){
        try {
            // If the native library fails to load, the error is swallowed so that init still goes
            // on to start the SDK.
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {
        }
        try {
            // Long.parseLong throws for a null or non-numeric appId, and the catch below then
            // leaves initialized false.
            BaiduAction.init(context,Long.parseLong(appId), appName);
            BaiduAction.setPrintLog(Logger2.enabled);
            BaiduAction.setActivateInterval(context, 1);
            //放弃获取剪切板
            BaiduAction.enableClip(false);
            //放弃获取应用商店来源信息
            BaiduAction.enableMarketReferrer(false);
            //隐私状态设为未同意
            BaiduAction.setPrivacyStatus(0);
            initialized = true;
            Logger2.info("百度 初始化");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * money goes to the SDK as purchase_money. money and shamMoney then go to reportPayLog as its
     * pay and order values, with money also sent as text for media_money.
     */
    public static void reportPurchase(Context context, String orderId, int money, int shamMoney) {
        if (!initialized){
            return;
        }
        try {
            JSONObject price=new JSONObject();
            price.put("purchase_money",money);
            BaiduAction.logAction("PURCHASE",price);

            ChannelFacade.reportPayLog(context, orderId,money,shamMoney,""+money);
            Logger2.info("百度 付费" + money + "分");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportBaiduRegister(Context context) {
        if (!initialized){
            return;
        }
        try {
            BaiduAction.logAction("REGISTER");
            ChannelFacade.reportRegisterLog(context);
            Logger2.info("百度 注册");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setPrivacyGranted(){
        if (!initialized){
            return;
        }
        try {
            //允许获取剪切板
            BaiduAction.enableClip(true);
            //允许获取应用商店来源信息
            BaiduAction.enableMarketReferrer(true);
            //隐私状态设为已同意
            BaiduAction.setPrivacyStatus(1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (!initialized){
            return;
        }
        try {
            // Only the first READ_PHONE_STATE entry triggers forwarding, and the break stops the
            // loop after it. The whole permissions and grantResults arrays are still passed on,
            // and a list without that permission forwards nothing.
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    String methodName = "onRequestPermissionsResult";

                    try {
                        Logger2.debug("baidu onRequestPermissionsResult1");
                        // 通过反射把权限结果转交给百度 SDK
                        Method ex = BaiduAction.class.getDeclaredMethod(methodName, new Class[]{Integer.TYPE, String[].class, int[].class});
                        ex.invoke(BaiduAction.class, new Object[]{Integer.valueOf(requestCode), permissions, grantResults});
                        Logger2.debug("baidu onRequestPermissionsResult");
                    }catch (Throwable e){
                        Logger2.info("百度imei 失败");
                    }
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
