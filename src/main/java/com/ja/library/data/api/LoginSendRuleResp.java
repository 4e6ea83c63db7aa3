package com.ja.library.data.api;

/**
 * 媒体上报规则（Gson 模型）：isSend 为 1 表示需要上报。
 */
public class LoginSendRuleResp {
    public int isSend;
}
