package com.ja.library.data.api;

/**
 * 账号绑定手机查询结果：bindMobile 为绑定的手机号（空为未绑定），showMobile 为展示用号码。
 */
public class IsBindMobileResp {
    public String bindMobile;
    public String showMobile;
}
