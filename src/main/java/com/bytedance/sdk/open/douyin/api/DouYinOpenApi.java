package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.commonability.CommonAbility;
import com.bytedance.sdk.open.aweme.utils.AppUtil;

/**
 * The caller's side of the Douyin app: whether it is installed, and reading what it sends back.
 */
public class DouYinOpenApi {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    /** Extras of an answer from the Douyin app. */
    public static final String EXTRA_TYPE = "open_sdk_type";
    public static final String EXTRA_COMMON_TYPE = "open_sdk_common_type";
    public static final String EXTRA_ERROR_CODE = "open_sdk_error_code";
    public static final String EXTRA_ERROR_MSG = "open_sdk_error_msg";
    public static final String EXTRA_EXTRAS = "open_sdk_extras";
    /** Extras of an authorization answer. */
    public static final String EXTRA_AUTH_CODE = "open_sdk_auth_code";
    public static final String EXTRA_STATE = "open_sdk_state";
    public static final String EXTRA_GRANTED_PERMISSIONS = "open_sdk_granted_permissions";
    public static final String ACTION_AUTHORIZE = "com.ss.android.ugc.aweme.action.AUTHORIZE";

    private final Context context;
    private final String clientKey;

    public DouYinOpenApi(Context context, String clientKey) {
        this.context = context;
        this.clientKey = clientKey;
    }

    public boolean isAppInstalled() {
        return AppUtil.isAppInstalled(context, DOUYIN_PACKAGE);
    }

    /** The installed app answers every common ability (1 profile, 2 IM, 3 production manager). */
    public boolean isSupportCommonAbility(int ability) {
        return isAppInstalled();
    }

    /**
     * Asks the Douyin app to authorize; it answers by starting req.callerLocalEntry. False when the
     * app is not installed or cannot be started.
     */
    public boolean authorize(Authorization.Request req) {
        if (!isAppInstalled()) {
            return false;
        }
        Intent intent = new Intent(ACTION_AUTHORIZE);
        intent.setPackage(DOUYIN_PACKAGE);
        intent.putExtra("client_key", clientKey);
        intent.putExtra("scope", req.scope);
        intent.putExtra("state", req.state);
        intent.putExtra("caller_package", context.getPackageName());
        intent.putExtra("caller_local_entry", req.callerLocalEntry);
        intent.putExtra(EXTRA_EXTRAS, req.extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Hands an answer of the Douyin app to the handler; false when the intent carries none. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.getInt(EXTRA_TYPE) == Authorization.TYPE) {
            Authorization.Response auth = new Authorization.Response();
            auth.errorCode = extras.getInt(EXTRA_ERROR_CODE);
            auth.errorMsg = extras.getString(EXTRA_ERROR_MSG);
            auth.authCode = extras.getString(EXTRA_AUTH_CODE);
            auth.state = extras.getString(EXTRA_STATE);
            auth.grantedPermissions = extras.getString(EXTRA_GRANTED_PERMISSIONS);
            auth.extras = extras.getBundle(EXTRA_EXTRAS);
            if (handler != null) {
                handler.onResp(auth);
            }
            return true;
        }
        if (extras == null || extras.getInt(EXTRA_TYPE) != CommonAbility.TYPE) {
            if (handler != null) {
                handler.onErrorIntent(intent);
            }
            return false;
        }
        CommonAbility.Response response = new CommonAbility.Response();
        response.commonType = extras.getInt(EXTRA_COMMON_TYPE);
        response.errorCode = extras.getInt(EXTRA_ERROR_CODE);
        response.errorMsg = extras.getString(EXTRA_ERROR_MSG);
        response.extras = extras.getBundle(EXTRA_EXTRAS);
        if (handler != null) {
            handler.onResp(response);
        }
        return true;
    }
}
