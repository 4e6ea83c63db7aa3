package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.commonability.CommonAbility;
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * Asks the Douyin app for one of its common abilities. The app answers by starting the caller's
 * entry activity (callerEntry) with the extras DouYinOpenApi.handleIntent reads.
 */
public class JumpUtils {
    public static final String ACTION_COMMON_ABILITY = "com.ss.android.ugc.aweme.action.OPEN_COMMON_ABILITY";
    private static final String TAG = "JumpUtils";

    public static boolean jumpProductionManager(Context context, String hostOpenId, String scene, String callerEntry, int cardType) {
        Intent intent = build(context, 3, hostOpenId, null, scene, callerEntry);
        intent.putExtra("card_type", cardType);
        return start(context, intent);
    }

    public static boolean jumpToDouyinProfile(Activity activity, String hostOpenId, String targetOpenId, String scene, String callerEntry) {
        return start(activity, build(activity, 1, hostOpenId, targetOpenId, scene, callerEntry));
    }

    public static boolean jumpToDouyinIM(Activity activity, String hostOpenId, String targetOpenId, String scene, String callerEntry) {
        return start(activity, build(activity, 2, hostOpenId, targetOpenId, scene, callerEntry));
    }

    private static Intent build(Context context, int commonType, String hostOpenId, String targetOpenId, String scene, String callerEntry) {
        Intent intent = new Intent(ACTION_COMMON_ABILITY);
        intent.setPackage(DouYinOpenApi.DOUYIN_PACKAGE);
        intent.putExtra(DouYinOpenApi.EXTRA_TYPE, CommonAbility.TYPE);
        intent.putExtra(DouYinOpenApi.EXTRA_COMMON_TYPE, commonType);
        intent.putExtra("client_key", DouYinSdkContext.inst().getClientKey());
        intent.putExtra("open_id", hostOpenId);
        intent.putExtra("target_open_id", targetOpenId);
        intent.putExtra("scene", scene);
        intent.putExtra("caller_package", context.getPackageName());
        intent.putExtra("caller_local_entry", callerEntry);
        return intent;
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "jump failed", e);
            return false;
        }
    }
}
