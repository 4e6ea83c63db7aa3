/*
 * Holds the host app's choices about which device identifiers and network details may be read,
 * plus MAC and IMEI values the host passes in. Callers chain the Builder's setters and then call
 * build(), which copies each value into a final public field. A built config never changes
 * afterwards. Later setter calls on the same Builder affect only configs built after them.
 */
package com.bytedance.android.openlive.broadcast.api.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BroadcastPrivacyConfig {
    public final boolean isCanUseMac;// 是否允许使用mac
    public final boolean isCanUseImei;// 是否允许使用imei
    public final boolean isCanUseOaId;// 是否允许使用oaId
    public final boolean isCanUseAndroidId;// 是否允许使用androidId
    public final boolean isCanUseOperatorInfo;// 是否允许使用运营商信息
    public final boolean isCanUseIccId;// 是否允许使用IccCid值
    /**
     * Whether Wi-Fi state may be read. The Builder's default is true.
     */
    public final boolean isCanUseWifiState;
    public final String macAddress;// 宿主传递的mac数据
    public final String deviceImei;// 宿主传递的imei

    /**
     * Private, so instances come only from Builder.build(). Each field is read from the Builder
     * exactly once, here.
     */
    private BroadcastPrivacyConfig(Builder builder) {
        isCanUseMac = builder.isCanUseMac;
        isCanUseImei = builder.isCanUseImei;
        isCanUseOaId = builder.isCanUseOaId;
        isCanUseAndroidId = builder.isCanUseAndroidId;
        isCanUseOperatorInfo = builder.isCanUseOperatorInfo;
        isCanUseIccId = builder.isCanUseIccId;
        isCanUseWifiState = builder.isCanUseWifiState;
        macAddress = builder.macAddress;
        deviceImei = builder.deviceImei;
    }

    /**
     * With no setter called, build() yields every permission allowed except Android ID, and empty
     * MAC and IMEI strings.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean isCanUseMac = true;
        private boolean isCanUseImei = true;
        private boolean isCanUseOaId = true;
        /**
         * This is the only permission flag that starts false.
         */
        private boolean isCanUseAndroidId = false;
        private boolean isCanUseOperatorInfo = true;
        private boolean isCanUseIccId = true;
        private boolean isCanUseWifiState = true;
        private String macAddress = "";
        private String deviceImei = "";

        public Builder() {}

        /**
         * 设置是否可以使用mac
         *
         * @param isCan true:可以使用;false:不可使用
         * @return builder
         */
        public Builder isCanUseMac(boolean isCan) {
            isCanUseMac = isCan;
            return this;
        }

        /**
         * 设置是否可以使用imei
         *
         * @param isCan true:可以使用;false:不可使用
         * @return builder
         */
        public Builder isCanUseImei(boolean isCan) {
            isCanUseImei = isCan;
            return this;
        }

        /**
         * 设置是否可以使用运营商信息
         *
         * @param isCan true:可以使用;false:不可使用
         * @return builder
         */
        public Builder isCanUseOperatorInfo(boolean isCan) {
            isCanUseOperatorInfo = isCan;
            return this;
        }

        /**
         * 设置是否可以使用IccCid
         *
         * @param isCan true:可以使用;false:不可使用
         * @return builder
         */
        public Builder isCanUseIccId(boolean isCan) {
            isCanUseIccId = isCan;
            return this;
        }

        /**
         * 设置是否可以获取WifiState
         *
         * @param isCan true:可以使用;false:不可使用
         * @return builder
         */
        public Builder isCanUseWifiState(boolean isCan) {
            isCanUseWifiState = isCan;
            return this;
        }

        /**
         * 设置mac
         *
         * @param mac 宿主传递过来的mac值
         * @return builder
         */
        public Builder setMacAddress(String mac) {
            // The value is stored as given, null included, with no format check.
            macAddress = mac;
            return this;
        }

        /**
         * 设置deviceImei
         *
         * @param deviceImei 宿主传递过来的Imei值
         * @return builder
         */
        public Builder setDeviceImei(String deviceImei) {
            this.deviceImei = deviceImei;
            return this;
        }

        public BroadcastPrivacyConfig build() {
            // This is a Robust patch hook. The empty argument array and the key string identify
            // this call to the patch system.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "d46d237f31e9ff634c0209265b563ed5");
            // A non-null result means a patch handled the call. Its object is then returned in
            // place of a new config.
            if (result != null) {
                return (BroadcastPrivacyConfig) result.result;
            }
            // On the normal path, the Builder's current values are copied into a new config.
            return new BroadcastPrivacyConfig(this);
        }
    }
}
