package com.bytedance.sdk.open.douyin.api;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

/**
 * Follows a QR-code login: the code to show, its scan on the phone, and the outcome.
 */
public interface OAuthQrCodeListener {
    void onGetQRCode(byte[] image);

    void onQRCodeScanned();

    void onAuthFinish(Authorization.Response response);
}
