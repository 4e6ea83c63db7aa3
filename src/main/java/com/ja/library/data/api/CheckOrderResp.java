package com.ja.library.data.api;

/**
 * 订单查询结果：orderStatus "1" 表示已支付。
 */
public class CheckOrderResp {
    public String orderStatus;
}
