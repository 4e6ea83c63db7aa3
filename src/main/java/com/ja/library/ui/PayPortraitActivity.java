package com.ja.library.ui;

import com.ja.sdk.skin.ResourceLookup;

/**
 * 支付页（竖屏）：与横屏支付页相同，只换布局。
 */
public class PayPortraitActivity extends PayLandscapeActivity {

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_pay_portrait");
    }
}
