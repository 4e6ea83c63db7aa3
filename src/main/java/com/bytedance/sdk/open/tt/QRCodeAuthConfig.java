/*
 * Holds the QR-code authorization settings: an enable flag, a maximum task count and a status
 * polling interval. It reads them from the SDK settings under the key qrcode_auth_config.
 */
package com.bytedance.sdk.open.tt;

import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.douyin.settings.OpenSettingsManager;
import com.google.gson.annotations.SerializedName;

/**
 * {
 *    "open": 1,
 *     "max_task_count": 1,
 *     "polling_interval": 1000
 * }
 */
public class QRCodeAuthConfig {
    @SerializedName("open")
    public int enabled = 1;
    @SerializedName("max_task_count")
    public int maxTaskCount = 1;
    @SerializedName("polling_interval")
    public long pollingInterval = 1000;

    /**
     * Returns the stored settings, or a fresh default instance (1, 1, 1000) when none are stored
     * or reading throws, so callers never receive null.
     */
    public static QRCodeAuthConfig loadConfig() {
        try {
            QRCodeAuthConfig qrCodeConfig = OpenSettingsManager.inst().getValueSafely("qrcode_auth_config", QRCodeAuthConfig.class);
            if (qrCodeConfig != null) {
                return qrCodeConfig;
            }
        } catch (Exception exception) {
            LogUtils.e("QRCodeConfigSettings", exception);
        }
        return new QRCodeAuthConfig();
    }
}
