package com.ja.sdk.core.util;

import android.text.TextUtils;

import com.ja.library.data.api.PayInfo;

/**
 * 支付参数校验与手机号打码。
 */
public class PayInfoValidator {

    /**
     * 返回第一个不合法的参数名；全部合法时返回 ""。
     */
    public static String validate(PayInfo info) {
        if (info == null) {
            return "payInfo";
        }
        if (TextUtils.isEmpty(info.gameOrderId)) {
            return "gameOrderId";
        }
        if (info.money <= 0) {
            return "money";
        }
        if (TextUtils.isEmpty(info.productId)) {
            return "productId";
        }
        if (TextUtils.isEmpty(info.productName)) {
            return "productName";
        }
        if (TextUtils.isEmpty(info.roleId)) {
            return "roleId";
        }
        if (TextUtils.isEmpty(info.serverId)) {
            return "serverId";
        }
        return "";
    }

    /** 13812345678 → 138****5678；不足 7 位的原样返回。 */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
