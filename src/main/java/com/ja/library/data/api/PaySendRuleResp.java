package com.ja.library.data.api;

/**
 * 支付上报规则（Gson 模型）：isSend 为 1 表示需要上报，sendMoney 为上报金额（分）。
 */
public class PaySendRuleResp {
    public int isSend;
    public int sendMoney;
}
