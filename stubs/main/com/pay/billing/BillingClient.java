/*
 * Stand-in for the billing service (Alipay / WeChat Pay) the pay screen hands a payment to. It takes
 * no money and reaches no network: it records each payment it is handed and answers unpaid.
 */
package com.pay.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    /** The result of one payment, on the main thread; code is the service's code. */
    public interface Listener {
        void onResult(String orderId, boolean paid, String code);
    }

    /** Whether a payment is paid. */
    public interface Answer {
        boolean isPaid(String orderId, String payWay, int amount);
    }

    public static final List<String> calls = new ArrayList<>();

    /** Unpaid, always. */
    public static Answer answer = (orderId, payWay, amount) -> false;

    public static void pay(Activity activity, String orderId, String payWay, int amount, Listener listener) {
        String call = "pay " + orderId + " " + payWay + " " + amount;
        calls.add(call);
        System.out.println("[billing] " + call);
        boolean paid = answer.isPaid(orderId, payWay, amount);
        activity.runOnUiThread(() -> listener.onResult(orderId, paid, paid ? "PAID" : "UNPAID"));
    }
}
