package com.ja.library.data.api;

import android.text.TextUtils;

/**
 * 动态配置（Gson 模型）：各广告渠道的 appid/appname、协议地址、VIP 弹窗与客服地址。
 * 某渠道的 appid 非空即表示开启该渠道。
 */
public class ConfigResp {
    public String kappid;
    public String kappname;
    public String tappid;
    public String gdtappid;
    public String gdtappname;
    public String ucappid;
    public String ucappname;
    public String baiduappid;
    public String baiduappname;
    public String agreementUrl;
    public String privacyUrl;
    /** VIP 邀请弹窗延迟显示的秒数。 */
    public String gm_show_time;
    public String gm_show_url;
    public String serviceUrl;

    public boolean isKuaiShouChannel() {
        return !TextUtils.isEmpty(kappid);
    }

    public boolean isTouTiaoChannel() {
        return !TextUtils.isEmpty(tappid);
    }

    public boolean isGDTChannel() {
        return !TextUtils.isEmpty(gdtappid);
    }

    public boolean isUCChannel() {
        return !TextUtils.isEmpty(ucappid);
    }

    public boolean isBaiDuChannel() {
        return !TextUtils.isEmpty(baiduappid);
    }
}
