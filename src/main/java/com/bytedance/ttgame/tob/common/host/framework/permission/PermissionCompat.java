package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission check for apps targeting API 30: from Android 11 the external storage permissions
 * grant nothing (scoped storage), so they are left out of the request there.
 */
public class PermissionCompat {

    public static void checkPermissionCompatTarget30(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            PermissionController.checkPermission(activity, permissions, listener);
            return;
        }
        List<String> kept = new ArrayList<>();
        for (String p : permissions) {
            if (!Manifest.permission.READ_EXTERNAL_STORAGE.equals(p) && !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                kept.add(p);
            }
        }
        PermissionController.checkPermission(activity, kept.toArray(new String[0]), listener);
    }
}
