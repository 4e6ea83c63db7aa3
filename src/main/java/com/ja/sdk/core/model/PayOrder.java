package com.ja.sdk.core.model;

/**
 * 本地保存的一笔订单（下单后写入 OrderDatabase，登录后由 PayFlow.repairPendingOrders 查单补报）。
 * amount 单位为分，payWay 为支付方式（zhifubao / weixin）。
 */
public class PayOrder {
    private final String uid;
    private final String orderId;
    private final int amount;
    private final String productId;
    private final String productName;
    private final String payWay;

    public PayOrder(String uid, String orderId, int amount, String productId, String productName, String payWay) {
        this.uid = uid;
        this.orderId = orderId;
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.payWay = payWay;
    }

    public String getUid() {
        return uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayWay() {
        return payWay;
    }
}
