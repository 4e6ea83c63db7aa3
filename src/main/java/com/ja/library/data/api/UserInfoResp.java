package com.ja.library.data.api;

import com.ja.sdk.core.util.PayInfoValidator;

/**
 * 登录接口返回的用户信息。isReg 1 = 新注册；userType 1 = 手机号账号；idCardStatus 1 = 已实名。
 */
public class UserInfoResp {
    public String uid;
    public String token;
    public String wechatOpenId;
    public String account;
    public String phone;
    public String aesKey;
    public int isReg;
    public int userType;
    public int idCardStatus;
    public int idCardAge;
    public long overTime;

    /**
     * 按字段名设置整型字段；未知的名称不做处理。
     */
    public void setParam(String key, int value) {
        switch (key) {
            case "isReg":
                isReg = value;
                break;
            case "userType":
                userType = value;
                break;
            case "idCardStatus":
                idCardStatus = value;
                break;
            case "idCardAge":
                idCardAge = value;
                break;
            default:
                break;
        }
    }

    /**
     * 展示用账号：手机号账号打码显示，其它账号原样显示。
     */
    public String getShowAccount() {
        if (userType == 1) {
            return PayInfoValidator.maskPhone(account);
        }
        return account;
    }
}
