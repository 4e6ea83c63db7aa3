package com.bytedance.ttgame.tob.common.host.framework.permission;

/**
 * Hook asked before every permission request; true means the request was answered here. No
 * interceptor is installed in this build, so every request goes on to the check.
 */
public class PermissionInterceptor {

    public static boolean handlePermissionRequest(String[] permissions, IPermissionReqListener listener) {
        return false;
    }
}
