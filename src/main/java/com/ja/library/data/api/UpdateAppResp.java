package com.ja.library.data.api;

/**
 * 强更检查结果（Gson 模型）：status 1 = 强制更新；url 为安装包地址，空表示无更新。
 */
public class UpdateAppResp {
    public int status;
    public String url;
}
