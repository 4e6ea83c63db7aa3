/*
 * Holds one cloud-game login result as a plain mutable bean whose fields map to snake_case JSON
 * keys through Gson's SerializedName, so Gson can fill it from JSON or write it out. Its getters
 * and setters only read or write fields, with no checks. toString lists all ten fields for
 * debugging unless the Robust patch hook supplies the string.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CloudGameLoginData {
    /**
     * Patch hook consulted only by toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Gson matches the annotation's key rather than the Java field name, so renaming a field keeps
     * the JSON format as long as the annotation stays.
     */
    @SerializedName("access_token")
    public String accessToken;
    /**
     * When a key is absent from the JSON, Gson leaves the field at its Java default: 0 for
     * numbers, false for booleans, null for strings.
     */
    @SerializedName("age_type")
    public int ageType;
    /**
     * Held as a long, so ids above the int range survive parsing.
     */
    @SerializedName("user_id")
    public long userId;
    @SerializedName("is_new_user")
    public boolean isNewUser;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("is_bound")
    public boolean isBound;
    /**
     * Also a long; a missing key leaves it at 0.
     */
    @SerializedName("login_time")
    public long loginTime;
    @SerializedName("need_anti_addiction")
    public boolean needAntiAddiction;

    public String getAccessToken() {
        return accessToken;
    }

    public int getAgeType() {
        return ageType;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public boolean isBound() {
        return isBound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public boolean isNeedAntiAddiction() {
        return needAntiAddiction;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * The parameter name differs from the field, so the assignment targets the isNewUser field
     * without needing this.
     */
    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    /**
     * Writes isBound directly, with no side effects.
     */
    public void setBound(boolean bound) {
        this.isBound = bound;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setNeedAntiAddiction(boolean needAntiAddiction) {
        this.needAntiAddiction = needAntiAddiction;
    }

    @Override
    public String toString() {
        // A non-null patch result is returned in place of the built string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "5806ce3086c328acb129a3fe74ed2e72");
        if (result != null) {
            return (String) result.result;
        }
        // String fields are quoted and null ones print as null, so a fresh instance gives
        // "CloudGameLoginData{accessToken='null', ageType=0, userId=0, ...}".
        return "CloudGameLoginData{" +
                "accessToken='" + accessToken + '\'' +
                ", ageType=" + ageType +
                ", userId=" + userId +
                ", isNewUser=" + isNewUser +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", isVerified=" + isVerified +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", needAntiAddiction=" + needAntiAddiction +
                '}';
    }
}
