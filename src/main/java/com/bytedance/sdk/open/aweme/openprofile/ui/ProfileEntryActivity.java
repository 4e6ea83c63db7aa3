/*
 * Receives response intents from the platform app: onCreate hands the launch intent to the open
 * API, which calls back into onResp. Only responses of type 10 are handled; they are cast to
 * CommonAbility.Response, a toast is chosen by error code, and for common type 3 the code either
 * sets the stored show mode to custom or logs the number of selected videos. The activity finishes
 * at the end of every onResp call, whatever the type.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.commonability.CommonAbility;
import com.bytedance.sdk.open.aweme.openprofile.ProfileCardEvents;
import com.bytedance.sdk.open.aweme.openprofile.ProfileShowModeStore;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * 接收抖音回调，处理通用能力的返回结果
 */
public class ProfileEntryActivity extends Activity implements IApiEventHandler {

    private static final String TAG = "ProfileEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DouYinOpenApi api = DouYinOpenApiFactory.create(this);
        // If the factory returns null, no callback arrives, and nothing here finishes the
        // activity.
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 10) {
            // 通用能力
            CommonAbility.Response resp = (CommonAbility.Response) baseResp;
            LogUtils.w(TAG, "CommonAbility commonType="
                    + resp.commonType + " errCode="
                    + resp.errorCode + " errMsg=" + resp.errorMsg);

            // Toasts by code: 21001 shows the account-mismatch message; 0, 20000, 20004 and 20013
            // only log; any other code shows a generic failure toast.
            if (resp.errorCode == 21001) {
                Toast.makeText(this, "当前授权用户与抖音登陆用户不匹配", Toast.LENGTH_SHORT).show();
            } else if (resp.errorCode == 0 ||
                    resp.errorCode == 20000 ||
                    resp.errorCode == 20004 ||
                    resp.errorCode == 20013) {
                // 成功或者 用户可感知
                LogUtils.d(TAG, "fail: user can sense it");
            } else {
                Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show();
            }

            if (resp.commonType == 3) {
                if (resp.extras != null) {
                    // getString returns null when the key is absent, and that null openId is
                    // passed on as is.
                    String openId = resp.extras.getString("from_open_id");
                    if (resp.errorCode == 20000) {
                        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                        // Sets the stored mode for this open id to custom; the card activity
                        // listens on the same store under its host open id.
                        ProfileShowModeStore.Companion.getInstance().setShowMode(openId, "custom", true);
                    } else {
                        // Any code other than 20000 logs the selected count, defaulting to 0 when
                        // the extra is missing, with an empty client name.
                        int count = resp.extras.getInt("select_video_number", 0);
                        // 展示设置视频结果埋点
                        ProfileCardEvents.INSTANCE.logManageVideoStatus("", openId,
                                "set", count, false);
                    }
                }
            }
        }
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {

    }
}
