/*
 * Carries one Douyin authorization result: an error code, a message, an auth code, the granted
 * permissions and the environment the authorization ran in. The four-argument constructor picks
 * the environment from GBCommonSDK.isRunningCloud(). The five-argument constructor calls it and
 * then overwrites the environment with the given value. isSuccess and isCancel read only
 * errorCode, while isCloudGame and toString consult the Robust patch proxy before using the
 * fields.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 抖音授权结果
 */
public class AuthResponse {

    /**
     * 授权错误码列表定义
     */
    /**
     * 错误码： 抖音授权未初始化
     */
    public static final int CALL_BEFORE_INIT = -200001;
    public static final String MSG_CALL_BEFORE_INIT = "当前初始化未完成，请在初始化完成后调用";
    /**
     * 错误码：功能被禁用
     */
    public static final int FEATURE_DISABLE = 1;
    public static final String MSG_FEATURE_DISABLE = "功能被禁用";
    /**
     * 错误码: 抖音接口异常
     * 抖音授权接口异常
     */
    public static final int DOUYIN_OPEN_API_ERROR = 2;
    public static final String MSG_DOUYIN_OPEN_API_ERROR = "DOUYIN_OPEN_API_ERROR";
    /**
     * 错误码:  clientKey 为空
     *
     */
    public static final int CLIENT_KEY_EMPTY = 3;
    public static final String MSG_CLIENT_KEY_EMPTY = "DOUYIN_CLIENT_KEY_EMPTY";


    public static final String ENV_MOBILE = "osdk";
    public static final String ENV_CLOUD_GAME = "cloud_game";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 错误码 success 0
     */
    public int errorCode;
    /**
     * 错误信息
     */
    public String errorMsg;
    /**
     * 登录授权Code
     */
    public String authCode;
    /**
     * 授权的权限
     */
    public String grantedPermissions;

    /**
     * 授权执行的环境
     */
    public String authorizeEnv = ENV_MOBILE;

    public AuthResponse(int errorCode,
                        String errorMsg,
                        String authCode,
                        String grantedPermissions
    ) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.authCode = authCode;
        this.grantedPermissions = grantedPermissions;
        // The field initializer already sets ENV_MOBILE. This step replaces it based on the SDK's
        // cloud check, so a response built while running in the cloud gets "cloud_game".
        boolean isCloudGame = GBCommonSDK.isRunningCloud();
        if (isCloudGame) {
            this.authorizeEnv = ENV_CLOUD_GAME;
        } else {
            this.authorizeEnv = ENV_MOBILE;
        }
    }


    public AuthResponse(int errorCode,
                        String errorMsg,
                        String authCode,
                        String grantedPermissions,
                        String authorizeEnv
    ) {
        // Detection runs first, so the explicit authorizeEnv always wins, even when it is null.
        this(errorCode, errorMsg, authCode, grantedPermissions);
        this.authorizeEnv = authorizeEnv;
    }

    public boolean isCancel() {
        // Cancellation is errorCode -2, a value not among the named constants above. Any other
        // non-zero code, such as FEATURE_DISABLE (1), counts as neither success nor cancel.
        return errorCode == -2;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isCloudGame() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4baba3962f7a9b2cda0c45a8bd3bd020");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The literal equals ENV_CLOUD_GAME, and a null authorizeEnv yields false.
        return "cloud_game".equals(this.authorizeEnv);
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "023ffab43438a7958d5b5a88da049603");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return "AuthResponse{errorCode=" + this.errorCode + ", errorMsg='" + this.errorMsg + "', authCode='" + this.authCode + "', grantedPermissions='" + this.grantedPermissions + "', authorizeEnv='" + this.authorizeEnv + "'}";
    }
}
