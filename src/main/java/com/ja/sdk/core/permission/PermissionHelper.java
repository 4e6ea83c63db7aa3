package com.ja.sdk.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.ja.library.utils.permission.PermissionInstructionsActivity;
import com.ja.sdk.callback.PermissionCallback;
import com.ja.sdk.core.util.AdActivationHelper;

/**
 * 运行时权限申请：未授予时打开权限说明页（请求码 12495 设备权限，12496 存储权限），
 * 说明页与申请页通过 {@link #callback} 回报结果。
 */
public class PermissionHelper {
    public static final int REQUEST_DEVICE = 12495;
    public static final int REQUEST_STORAGE = 12496;

    private static PermissionHelper instance;

    /** 是否向用户申请 IMEI（READ_PHONE_STATE）。 */
    public boolean imeiEnabled = true;
    /** 本次已申请过设备权限。 */
    public boolean deviceChecked = false;
    /** 本次已申请过存储权限。 */
    public boolean storageChecked = false;
    public PermissionCallback callback;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public boolean isPermissionGranted(Context context, String permission) {
        // Before Android 6.0 permissions are granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    /**
     * 已授予时直接 onSuccess；不申请 IMEI 时电话权限直接 onDenied；否则打开权限说明页。
     */
    public void requestPermissions(Activity activity, String permission, PermissionCallback callback) {
        this.callback = callback;
        if (isPermissionGranted(activity, permission)) {
            callback.onSuccess();
            return;
        }
        boolean device = Manifest.permission.READ_PHONE_STATE.equals(permission);
        if (device && !imeiEnabled) {
            callback.onDenied();
            return;
        }
        int requestCode;
        if (device) {
            deviceChecked = true;
            requestCode = REQUEST_DEVICE;
        } else {
            storageChecked = true;
            requestCode = REQUEST_STORAGE;
        }
        AdActivationHelper.setPermissionPending(activity, true);
        Bundle bundle = new Bundle();
        bundle.putInt("permission_request_code", requestCode);
        bundle.putString("permission_request_name", permission);
        Intent intent = new Intent(activity, PermissionInstructionsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
