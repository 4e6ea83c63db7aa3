/*
 * Starts the payment screens and later settles orders left in a local database. startPay checks
 * login and the PayInfo, stores the caller's callback in the static payCallback and opens a
 * landscape or portrait pay activity. notifyPaySuccess and notifyPayFail forward results to that
 * stored callback. repairPendingOrders, called from onLoginSucceeded, asks the server about each
 * saved order of the current uid and reports paid ones to the channel.
 */
package com.ja.sdk.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ja.library.callback.api.PayCallback;
import com.ja.library.data.api.CheckOrderResp;
import com.ja.library.data.api.PayInfo;
import com.ja.library.ui.PayLandscapeActivity;
import com.ja.library.ui.PayPortraitActivity;
import com.ja.sdk.core.api.OrderApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.channel.ChannelFacade;
import com.ja.sdk.core.db.OrderDatabase;
import com.ja.sdk.core.model.PayOrder;
import com.ja.sdk.core.util.ActivityStack;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.OrientationUtil;
import com.ja.sdk.core.util.PayInfoValidator;

import java.util.List;

public class PayFlow {

    /**
     * Replaced by each startPay call that passes validation; rejected calls answer their own
     * callback and leave this one as it was.
     */
    public static PayCallback payCallback;

    public static void startPay(Context context, PayInfo payInfo, PayCallback callback) {
        if (!UserSession.isLoggedIn()) {
            callback.onPayFail("-1", "还未登录账号，请先登录");
            return;
        }
        
        String error = PayInfoValidator.validate(payInfo);
        // An empty or null validator message means the PayInfo passed; otherwise the call fails
        // with -2 and that message.
        if (TextUtils.isEmpty(error)) {
            // Closes any open pay screen of either orientation so that only the new one remains.
            ActivityStack.getInstance().finish(PayLandscapeActivity.class);
            ActivityStack.getInstance().finish(PayPortraitActivity.class);
            payInfo.originMoney = payInfo.money;
            // For example, money 648 gives originMoney 648 and moneyYuan 6.48.
            payInfo.moneyYuan = payInfo.originMoney / 100.0D;
            payCallback = callback;
            Intent intent = new Intent();
            if (OrientationUtil.isLandscape(context)) {
                intent.setClass(context, PayLandscapeActivity.class);
            } else {
                intent.setClass(context, PayPortraitActivity.class);
            }
            
            Bundle bundle = new Bundle();
            bundle.putSerializable("pay_info", payInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);

        } else
            callback.onPayFail("-2", error + "错误，请检查参数");
    }

    public static void notifyPaySuccess() {
        // Does nothing when no payment has been started.
        if (payCallback != null) {
            payCallback.onPaySuccess("支付成功");
        }
    }

    public static void notifyPayFail(String code, String msg) {
        if (payCallback != null) {
            payCallback.onPayFail(code, msg);
        }
    }

    public static void repairPendingOrders(final Context context) {
        Logger2.log("repairPayData");
        if (!UserSession.isLoggedIn()) {
            Logger2.log("repairPayData 用户未登录");
            return;
        }

        final OrderDatabase db = new OrderDatabase(context);
        List<PayOrder> orders = db.queryByUid(UserSession.getUid());
        // Order fields are copied into finals before the asynchronous check, so each callback
        // reports its own order.
        for (final PayOrder payOrder : orders) {
            Logger2.log("OrderData getUid = " + payOrder.getUid());
            Logger2.log("OrderData getOrderId = " + payOrder.getOrderId());
            final String orderId = payOrder.getOrderId();
            final int amount = payOrder.getAmount();
            final String productId = payOrder.getProductId();
            final String productName = payOrder.getProductName();
            final String payWay = payOrder.getPayWay();

            new OrderApi(context).checkOrder(orderId, new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            Logger2.log("onSuccess orderStatus");
                            if (data instanceof CheckOrderResp) {
                                CheckOrderResp resp = (CheckOrderResp) data;
                                // A response that is not a CheckOrderResp, or that has an empty
                                // status, leaves the order in the database for the next repair.
                                if (resp != null && !TextUtils.isEmpty(resp.orderStatus)) {
                                    Logger2.log("orderStatus = " + resp.orderStatus);
                                    // Only status 1 is reported as a payment; any other non-empty
                                    // status removes the order without reporting it.
                                    if (TextUtils.equals("1", resp.orderStatus)) {
                                        ChannelFacade.reportPayment(context, amount, orderId, productName, productId, payWay);
                                    }
                                    db.delete(orderId);
                                }
                            }
                        }

                        @Override
                        public void onFail(String code, String message) {
                            Logger2.log("onFail code = " + code + "  msg = " + message);
                            // A failed check also deletes the order, so that order is not retried.
                            db.delete(orderId);
                        }
                    });
        }
    }
}
