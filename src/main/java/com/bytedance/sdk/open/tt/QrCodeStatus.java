package com.bytedance.sdk.open.tt;

import com.google.gson.annotations.SerializedName;

/**
 * One poll's answer: new, scanned, refused, confirmed (with the auth code) or expired.
 */
public class QrCodeStatus {
    @SerializedName("status")
    public String status;
    @SerializedName("code")
    public String authCode;
    @SerializedName("scopes")
    public String grantedPermissions;
    @SerializedName("error_code")
    public int errCode;
    @SerializedName("description")
    public String errMsg;
}
