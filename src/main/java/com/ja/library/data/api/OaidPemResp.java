package com.ja.library.data.api;

/**
 * OAID 证书地址（Gson 模型）。
 */
public class OaidPemResp {
    public String url;
}
