/*
 * Drives the Douyin game SDK only when Constants.channelCode is "DY", and every method does
 * nothing otherwise. onAppCreate takes the application Context. init takes the activity, starts
 * the SDK and reports game activation, storing success through AdActivationHelper so later
 * launches skip it. Register and payment also send the server regLog and payLog copies through
 * ChannelFacade. Register always ends with a login report.
 */
package com.ja.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.core.util.Logger2;

public class DouyinChannel {
    public static boolean isDouyinChannel(){
        return TextUtils.equals("DY",Constants.channelCode);
    }

    public static void onAppCreate(Context context){
        try {
            if (isDouyinChannel()){
                GBCommonSDK.onCreate(context);
                Logger2.info("抖音双通 获取配置参数");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void init(Activity activity){
        try {
            if (isDouyinChannel()){
                // Both init outcomes are ignored. Activation below runs as soon as init has been
                // requested, without waiting for onSuccess.
                GBCommonSDK.init(activity, new InitCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }
                });
                GBCommonSDK.setGameActivity(activity);
                // A stored true flag returns before the service is used. The flag is set only when
                // onGameActive returns true, so a failed activation is tried again on the next
                // init.
                if (AdActivationHelper.isActivated(activity)){
                    Logger2.info("抖音双通 初始化 抖音已激活过");
                    return;
                }
                // A null service would throw on the next line. The catch swallows it and the flag
                // stays unset.
                IDataLinkService service = GBCommonSDK.getService(IDataLinkService.class);
                boolean isTrackSuccess = service.onGameActive();
                if (isTrackSuccess){
                    Logger2.info("抖音双通 初始化 抖音激活 = " + isTrackSuccess);
                    AdActivationHelper.setActivated(activity,true);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * account is passed to the SDK as the account id, and ChannelFacade passes the uid here. The
     * login report at the end runs outside the try, so it still goes out when registration threw.
     */
    public static void reportDouyinRegister(Context context,String account) {
        try {
            if (isDouyinChannel()){
                ChannelFacade.reportRegisterLog(context);
                boolean isTrackSuccess = GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(account);
                Logger2.info("抖音双通 注册 = " + isTrackSuccess);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        reportDouyinLogin(account);
    }

    public static void reportDouyinLogin(String account){
        try {
            if (isDouyinChannel()){
                boolean isTrackSuccess = GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(account,0L);
                Logger2.info("抖音双通 登录 = " + isTrackSuccess);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * amount is the reported fen value and focusAmount the real one, and they reach reportPayLog
     * as pay and order. The SDK onPay gets an empty string as its second argument and productId
     * twice.
     */
    public static void reportDouyinPayment(Context context, String account, String orderId, String productName, String productId, int amount, int focusAmount) {
        try {
            if (isDouyinChannel()){
                ChannelFacade.reportPayLog(context, orderId,amount,focusAmount,""+amount);
                boolean isTrackSuccess = GBCommonSDK.getService(IDataLinkService.class).onPay(account, "", orderId, amount, productName, productId, productId);
                Logger2.info("抖音双通 支付 = " + isTrackSuccess + "   金额 = " + amount + "分");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
