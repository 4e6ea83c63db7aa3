package com.bytedance.sdk.open.tt;

import com.google.gson.annotations.SerializedName;

/**
 * A QR code issued for a login: the image (Base64) and the token its status is polled with.
 */
public class QrCodeResult {
    @SerializedName("error_code")
    public int errCode;
    @SerializedName("description")
    public String errMsg;
    @SerializedName("qrcode")
    public String qrcode;
    @SerializedName("token")
    public String token;
}
