package com.bytedance.ttgame.tob.common.host.framework.permission;

/**
 * Result of PermissionController.checkPermission: whether all were granted, with each permission's
 * PackageManager result.
 */
public interface IPermissionReqListener {
    void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults);
}
