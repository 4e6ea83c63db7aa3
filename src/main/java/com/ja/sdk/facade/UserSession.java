/*
 * Process-wide holder of the logged-in user's UserInfoResp, read and written through static
 * methods. A set user object is the only login test. Getters return "", 0, 0L or false when no
 * user is set or a string field is empty. Setters do nothing until setUserInfo has stored a user,
 * so setUserInfo must come before the field setters and saveUser.
 */
package com.ja.sdk.facade;

import android.content.Context;
import android.text.TextUtils;

import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.UserInfoResp;
import com.ja.sdk.core.db.LoginCache;
import com.ja.sdk.core.util.PayInfoValidator;

/**
 * @ClassName UserSession
 * @Description 用户会话
 */
public class UserSession {
    /**
     * 用户信息
     */
    public static UserInfoResp userInfo;

    /**
     * Stores the given object itself, so later setter calls change that same instance; passing
     * null logs the session out.
     */
    public static void setUserInfo(UserInfoResp userInfo) {
        UserSession.userInfo = userInfo;
    }

    public static void setParam(String key, int value) {
        if (userInfo == null) {
            return;
        }
        userInfo.setParam(key, value);
    }

    /**
     * Persists through LoginCache only when a user exists; with none, nothing is written.
     */
    public static void saveUser(Context context) {
        if (userInfo != null) {
            new LoginCache(context).save(userInfo);
        }
    }

    public static UserInfoResp getUserInfo() {
        return userInfo;
    }

    /**
     * The id is the WeChat open id when present, else the uid. Example: with an empty open id and
     * uid 123, the id is 123. Token and overTime fall back to "" and 0 when no user is set.
     */
    public static JaUser buildJaUser() {
        return new JaUser(
                TextUtils.isEmpty(getWechatOpenId()) ? getUid() : getWechatOpenId(),
                getToken(), getOverTime()
        );
    }

    /**
     * Only checks that a user object is set; an empty token or any overTime value still counts as
     * logged in.
     */
    public static boolean isLoggedIn() {
        return userInfo != null;
    }

    public static void clear() {
        userInfo = null;
    }

    public static String getToken() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
            return "";
        } else {
            return userInfo.token;
        }
    }

    public static void setToken(String token) {
        if (userInfo == null) {
            return;
        }
        userInfo.token = token;
    }

    public static String getWechatOpenId() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.wechatOpenId)) {
            return "";
        } else {
            return userInfo.wechatOpenId;
        }
    }

    public static void setWechatOpenId(String wechatOpenId) {
        if (userInfo == null) {
            return;
        }
        userInfo.wechatOpenId = wechatOpenId;
    }

    public static String getUid() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.uid)) {
            return "";
        } else {
            return userInfo.uid;
        }
    }

    /**
     * Returns isReg as stored, or 0 when no user is set, so a returned 0 cannot be told apart from
     * a stored 0.
     */
    public static int getRegStatus() {
        if (userInfo == null) {
            return 0;
        }
        return userInfo.isReg;
    }

    public static String getAesKey() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.aesKey)) {
            return "";
        } else {
            return userInfo.aesKey;
        }
    }

    public static void setAesKey(String aesKey) {
        if (userInfo == null) {
            return;
        }
        userInfo.aesKey = aesKey;
    }

    public static long getOverTime() {
        if (userInfo == null) {
            return 0L;
        }
        return userInfo.overTime;
    }

    public static boolean isUserTypeOne(){
        if(userInfo == null){
            return false;
        }
       return  userInfo.userType == 1;
    }

    /**
     * Verified means idCardStatus is exactly 1; other values such as 0 or 2 read as not verified.
     */
    public static boolean isIdCardVerified(){
        if(userInfo == null){
            return false;
        }
        return  userInfo.idCardStatus == 1;
    }

    public static void setIdCardStatus(int status){
        if(userInfo == null){
            return;
        }
        userInfo.idCardStatus = status;
    }

    public static void setAccount(String account) {
        if (userInfo == null) {
            return;
        }
        userInfo.account = account;
    }

    public static void setPhone(String phone) {
        if (userInfo == null) {
            return;
        }
        userInfo.phone = phone;
    }

    public static void setOverTime(long overTime) {
        if (userInfo == null) {
            return;
        }
        userInfo.overTime = overTime;
    }

    public static void setIdCardAge(int age){
        if(userInfo == null){
            return;
        }
        userInfo.idCardAge = age;
    }

    public static String getAccount() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.account)) {
            return "";
        } else {
            return userInfo.account;
        }
    }

    /**
     * The empty check looks at the raw account before UserInfoResp builds its display form.
     */
    public static String getShowAccount() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.account)) {
            return "";
        } else {
            return userInfo.getShowAccount();
        }
    }

    public static String getPhone() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.phone)) {
            return "";
        } else {
            return userInfo.phone;
        }
    }

    /**
     * Masking is delegated to PayInfoValidator.maskPhone, and happens only for a non-empty phone.
     */
    public  static String getMaskedPhone(){
        if (userInfo == null || TextUtils.isEmpty(userInfo.phone)) {
            return "";
        } else {
            return PayInfoValidator.maskPhone(userInfo.phone);
        }
    }


}
