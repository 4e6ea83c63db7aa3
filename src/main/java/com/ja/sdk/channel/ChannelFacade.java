/*
 * Routes app events to the ad channel wrappers and to the media-report server. There are three
 * init entry points: initAllChannels takes a Context and fills Constants.channelId from channel
 * packages, while initAdChannels and initFirstPartyChannels take an Activity. Register and payment
 * reports first post an encrypted rule request, and they fan out to every channel only when the
 * decrypted reply parses with isSend equal to 1. The Baidu, GDT and Douyin wrappers then send
 * their own server copy through reportRegisterLog or reportPayLog. Each channel drops events until
 * its own init has succeeded.
 */
package com.ja.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.LoginSendRuleResp;
import com.ja.library.data.api.PaySendRuleResp;
import com.ja.library.data.api.RegisterSendRuleResp;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.callback.BaseDecryptCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.RequestEncryptor;
import com.ja.sdk.core.account.AccountStore;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 渠道的上报在此类中统一调用
 */
public class ChannelFacade {
    public static void initFirstPartyChannels(Activity activity){
        // KuaiShou needs both a non-null config and its flag. The UC and GDT steps below run in
        // either case.
        if (SdkFacade.getInstance().getConfig() != null && SdkFacade.getInstance().getConfig().isKuaiShouChannel()){
            KuaiShouChannel.init(activity,
                    SdkFacade.getInstance().getConfig().kappid,
                    SdkFacade.getInstance().getConfig().kappname);
        }
        //设置同意授权隐私
        UcChannel.setPrivacyGranted();
        // GdtChannel.initPrivateController does nothing unless GdtChannel.init has already
        // succeeded, so the GDT controller is installed only when initAdChannels has run before
        // this.
        GdtChannel.initPrivateController(activity);
    }

    /**
     * TouTiao, GDT, UC and Baidu start only when config exists and flags them. The Baidu privacy and
     * Douyin steps below run regardless and guard themselves.
     */
    public static void initAdChannels(Activity activity){
        if (SdkFacade.getInstance().getConfig() != null){
            if (SdkFacade.getInstance().getConfig().isTouTiaoChannel()){
                TouTiaoChannel.init(activity, SdkFacade.getInstance().getConfig().tappid);
                TouTiaoChannel.start(activity);
            }
            if (SdkFacade.getInstance().getConfig().isGDTChannel()){
                GdtChannel.init(activity,
                        SdkFacade.getInstance().getConfig().gdtappid,
                        SdkFacade.getInstance().getConfig().gdtappname);
            }
            if (SdkFacade.getInstance().getConfig().isUCChannel()){
                UcChannel.init(activity,
                        SdkFacade.getInstance().getConfig().ucappid,
                        SdkFacade.getInstance().getConfig().ucappname);
            }
            // BaiduChannel.init has no guard against a second call. When initAllChannels has
            // already started Baidu, this repeats the setup, which turns clipboard and referrer
            // off again until the consent call below.
            if (SdkFacade.getInstance().getConfig().isBaiDuChannel()){
                BaiduChannel.init(activity,
                        SdkFacade.getInstance().getConfig().baiduappid,
                        SdkFacade.getInstance().getConfig().baiduappname);
            }
        }
        //设置百度渠道授予 设备号、剪贴板、商店referral信息权限
        BaiduChannel.setPrivacyGranted();
        DouyinChannel.init(activity);
    }

    public static void initKuaiShou(Activity activity){
        KuaiShouChannel.onCreate(activity);
    }

    public static void initAllChannels(Context context) {

        // Each reader replaces Constants.channelId only while it is still "0" and the channel code
        // matches. TouTiao needs "TT" and KuaiShou needs "KS", so at most one of them changes it.
        readTouTiaoChannel(context);
        readKuaiShouChannel(context);
        if (SdkFacade.getInstance().getConfig() != null && SdkFacade.getInstance().getConfig().isBaiDuChannel()){
            BaiduChannel.init(context,
                    SdkFacade.getInstance().getConfig().baiduappid,
                    SdkFacade.getInstance().getConfig().baiduappname);
        }
        DouyinChannel.onAppCreate(context);
    }

    public static void onAppStart(Context context){
        UcChannel.onAppStart();

    }

    /**
     * Builds a '&'-joined string of uid, WeChat openid, account and fromId, encrypts it with
     * RequestEncryptor and posts it. The reply is only logged, a decrypt failure is ignored, and
     * the caller gets no result.
     */
    public static void reportRegisterLog(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(UserSession.getUid());
        sb.append("&wx_openid=").append(UserSession.getWechatOpenId());
        sb.append("&username=").append(UserSession.getAccount());
        sb.append("&from=").append(Constants.fromId);

        HttpClient.create("https://media-report.example/mediarule/regLog")
                .body(RequestEncryptor.encrypt(sb))
                .enqueue(new AesCallback() {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger2.debug("info = " + info);
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String message) {
                    }
                });
    }

    public static void readKuaiShouChannel(Context context){
        // Example: with channelId "0" and channelCode "KS", a non-empty TurboHelper channel such
        // as "123" becomes Constants.channelId. An empty result or an exception keeps "0".
        if (TextUtils.equals("0",Constants.channelId)
                && TextUtils.equals("KS",Constants.channelCode)){
            try {
                String channel = TurboHelper.getChannel(context);
                if (!TextUtils.isEmpty(channel)){
                    Constants.channelId = channel;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Role creation goes to GDT, KuaiShou and UC only. Each wrapper applies its own init check.
     */
    public static void reportRoleCreation(String accountId){
        GdtChannel.reportCreateRole(accountId);
        KuaiShouChannel.reportCreateRole(accountId);
        UcChannel.reportRoleCreation();
    }

    public static void reportLevelUp(int level){
        GdtChannel.reportLevelUp(level);
        KuaiShouChannel.reportLevelUp(level);
        UcChannel.reportLevelUp(level);
    }

    public static void reportTutorialFinish(){
        GdtChannel.reportTutorialFinish();
    }

    public static void reportRegister(Context context,String account) {
        // Uses the login rule. When the server replies with isSend 1, every channel gets a
        // register event. Otherwise, including a decrypt failure, TouTiao, Douyin and GDT get a
        // login event instead, and KuaiShou, UC and Baidu get nothing.
        fetchLoginRule(context, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                TouTiaoChannel.reportRegister(context, account);
                DouyinChannel.reportDouyinRegister(context, UserSession.getUid());
                KuaiShouChannel.reportRegister(context);
                GdtChannel.reportRegister(context, account);
                UcChannel.reportRegister(context,account);
                BaiduChannel.reportBaiduRegister(context);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                TouTiaoChannel.reportLogin(account);
                DouyinChannel.reportDouyinLogin(UserSession.getUid());
                GdtChannel.reportLogin(context,account);

            }
        });
    }

    public static void reportRegisterFallback(Context context,String account) {
        // fetchRegisterRule calls onSuccess only when isSend is 1. Any other reply or failure
        // produces no callback, so nothing is reported in those cases.
        fetchRegisterRule(context, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                TouTiaoChannel.reportRegister(context, account);
                DouyinChannel.reportDouyinRegister(context, UserSession.getUid());
                KuaiShouChannel.reportRegister(context);
                GdtChannel.reportRegister(context, account);
                UcChannel.reportRegister(context,account);
                BaiduChannel.reportBaiduRegister(context);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                DouyinChannel.reportDouyinLogin(UserSession.getUid());

            }
        });
    }


    public static void reportMediaEvent(Context context, String account, String password, String mobile) {
        // Saves the account, password and mobile through AccountStore with false as the second
        // argument. No channel report is made here.
        AccountStore.getInstance().save(context, false, account, password, mobile);
    }

    public static void readGdtChannel(Context context){
        // Same pattern as readKuaiShouChannel, but it needs channel code "GDT" and reads the
        // channel from the package with ChannelReaderUtil.
        if (TextUtils.equals("0",Constants.channelId)
                && TextUtils.equals("GDT",Constants.channelCode)) {
            try {
                String channelId = ChannelReaderUtil.getChannel(context);
                if (!TextUtils.isEmpty(channelId)) {
                    Constants.channelId = channelId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * amount is in fen. Example: amount 600 with a rule reply of sendMoney 300 reports 300 to
     * every channel and passes 600 as the real amount. If sendMoney is 0, 600 is kept. Nothing is
     * reported when the rule fetch fails or isSend is not 1.
     */
    public static void reportPayment(Context context, int amount, String orderId, String productName, String productId, String paymentMethod) {

        fetchPayRule(context, amount, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                int needReportAmount = amount;

                try{
                    if (o instanceof PaySendRuleResp && ((PaySendRuleResp)o).sendMoney != 0){
                        needReportAmount = ((PaySendRuleResp)o).sendMoney;
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }

                // Each channel receives the reported amount first and the real amount second.
                TouTiaoChannel.reportPayment(context, orderId, needReportAmount, amount,
                        productName, productId, paymentMethod);
                DouyinChannel.reportDouyinPayment(context, UserSession.getUid(),
                        orderId, productName, productId, needReportAmount, amount);
                KuaiShouChannel.reportPurchase(context, orderId, needReportAmount, amount);
                UcChannel.reportPurchase(context,orderId,needReportAmount,amount);
                BaiduChannel.reportPurchase(context,orderId,needReportAmount,amount);
                GdtChannel.reportPurchase(context, orderId, needReportAmount, amount,
                        productName, productId, paymentMethod);
                // GDT gets a checkout event as well as the purchase. Both reports need GDT init to
                // have succeeded.
                GdtChannel.reportCheckout(productName, productId);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {

            }
        });

    }

    /**
     * pay and order are sent in yuan. Example: pay 300 and order 600 give sham_money=3.0,
     * money=6.0 and isreal=0, while equal values give isreal=1. priceMoney is appended unchanged.
     */
    public static void reportPayLog(Context context, String orderId,int pay,int order,String priceMoney) {
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(UserSession.getUid());
        sb.append("&wx_openid=").append(UserSession.getWechatOpenId());
        sb.append("&from=").append(Constants.fromId);
        sb.append("&oid=").append(orderId);

        //金额单位为分，上报时换算为元
        sb.append("&sham_money=").append(pay == 0 ? 0.0 : pay / 100.0);
        sb.append("&money=").append(order != 0 ? order / 100.0 : 0.0);
        sb.append("&media_money=").append(priceMoney);

        sb.append("&isreal=").append(pay == order ? 1 : 0);

        // As with the register log, the reply is only logged and a failure is ignored.
        HttpClient.create("https://media-report.example/mediarule/payLog")
                .body(RequestEncryptor.encrypt(sb))
                .enqueue(new AesCallback() {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger2.debug("info = " + info);
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String message) {
                    }
                });

    }


    /**
     * 渠道号为 0 且渠道代码为 TT 时，从头条渠道包读取渠道号
     */
    public static void readTouTiaoChannel(Context context) {
        // Both conditions must hold. A non-empty HumeSDK result replaces channelId, while an empty
        // result or an exception keeps "0".
        if (TextUtils.equals("0",Constants.channelId)
                && TextUtils.equals("TT",Constants.channelCode)) {
            try {
                String channelId = HumeSDK.getChannel(context);
                if (!TextUtils.isEmpty(channelId)) {
                    Constants.channelId = channelId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only Baidu receives permission results.
        BaiduChannel.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    //上报其他事件，onViewContent 事件转给广点通
    public static void reportCustomEvent(Context context, JSONObject data){
        // data must be non-null because it is logged before anything else. Any type other than
        // onViewContent is only logged, and the three task fields are forwarded to GDT as read by
        // optString.
        Logger2.info("上报其他事件 = " + data.toString());
        String type = data.optString("type");
        if (TextUtils.equals("onViewContent", type)){
            String taskType = data.optString("taskType");
            String taskName = data.optString("taskName");
            String taskId = data.optString("taskId");
            GdtChannel.reportViewContent(taskType,taskName,taskId);
        }
    }

    /**
     * 获取注册上报规则
     */
    public static void fetchRegisterRule(Context context, ResultCallback callback) {
        // Calls back onSuccess(null) only when the decrypted JSON parses and isSend is 1. A null
        // parse, any other isSend or a decrypt failure produces no callback, so callers must not
        // wait on this. Gson returns null for empty input, and the null check covers that case.
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(UserSession.getUid());
        sb.append("&wx_openid=").append(UserSession.getWechatOpenId());
        sb.append("&from=").append(Constants.fromId);
        HttpClient.create("https://media-report.example/mediarule/register")
                .body(RequestEncryptor.encrypt(sb))
                .enqueue(new BaseDecryptCallback(context) {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger2.debug("info = " + info);
                        RegisterSendRuleResp resp = new Gson().fromJson(info, RegisterSendRuleResp.class);
                        if (resp == null || 1 != resp.isSend) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String msg) {
                    }
                });
    }

    /**
     * 获取登录上报规则
     */
    public static void fetchLoginRule(Context context, ResultCallback callback) {
        // Unlike fetchRegisterRule, every outcome reaches the callback. isSend 1 gives
        // onSuccess(null), a null parse or any other isSend gives onFail("-1", ""), and a decrypt
        // failure passes on the server code and message.
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(UserSession.getUid());
        sb.append("&wx_openid=").append(UserSession.getWechatOpenId());
        sb.append("&from=").append(Constants.fromId);
        HttpClient.create("https://media-report.example/mediarule/login")
                .body(RequestEncryptor.encrypt(sb))
                .enqueue(new BaseDecryptCallback(context) {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger2.debug("info = " + info);
                        LoginSendRuleResp resp = new Gson().fromJson(info, LoginSendRuleResp.class);
                        if (resp == null || 1 != resp.isSend) {
                            if (callback != null) {
                                callback.onFail("-1", "");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }

    /**
     * 获取支付上报规则
     */
    public static void fetchPayRule(Context context, int money, ResultCallback callback) {

        // Also sends money in fen. On isSend 1 the parsed PaySendRuleResp is passed to onSuccess
        // so that reportPayment can read sendMoney. Any other isSend gives onFail("-1", ""), and a
        // decrypt failure gives no callback.
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(UserSession.getUid());
        sb.append("&wx_openid=").append(UserSession.getWechatOpenId());
        sb.append("&from=").append(Constants.fromId);
        sb.append("&money=").append(money);
        HttpClient.create("https://media-report.example/mediarule/pay")
                .body(RequestEncryptor.encrypt(sb))
                .enqueue(new BaseDecryptCallback(context) {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger2.debug("info = " + info);
                        PaySendRuleResp resp = new Gson().fromJson(info, PaySendRuleResp.class);
                        if (resp == null || 1 != resp.isSend) {
                            if (callback != null) {
                                callback.onFail("-1", "");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(resp);
                        }
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String msg) {
                    }
                });

    }


    public static void reportDevice(Activity activity){
        KuaiShouChannel.reportAppStart(activity);
        // GdtChannel.reportAppStart returns without logging unless GDT init succeeded.
        GdtChannel.reportAppStart(activity);
    }

}
