/*
 * Central entry point for runtime permission requests. checkPermission drops empty names and
 * permissions that are already granted. If nothing is left, it calls the listener synchronously.
 * Otherwise it stores the listener under a fresh request code in a static map and starts
 * PermissionActivity with that code and the permissions to ask for. PermissionActivity later feeds
 * the system result back through dispatchPermissionResult. That method removes the map entry,
 * shows a toast for the first denied permission and calls the stored listener with the merged
 * result. The request counter and the map are static and shared by every call.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.android.support.annotation.NonNull;
import jaldalix.android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PermissionController {
    private static final String TAG = "PermissionController";

    /**
     * Extra and argument keys shared with PermissionActivity and PermissionFragment; both read the
     * code and list back under these names.
     */
    public static final String KEY_PERMISSIONS = "key_permissions";
    public static final String KEY_REQUEST_CODE = "key_request_code";
    public static final String KEY_ALLOW_CLOSE = "key_allow_close";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 第一个请求码，单调
     */
    private static final int FIRST_REQUEST_CODE = 1;

    /**
     * 最大请求码
     */
    private static final int MAX_REQUEST_CODE = 255;

    /**
     * 请求码
     */
    private static int sIncRequestCode = 0;

    /**
     * 请求码对应监听器集合
     */
    private static Map<Integer, PermissionRequestInfo> sListenerMap = new HashMap<>();

    /**
     * 检测权限
     * @param activity 上下文
     * @param permissions 权限
     * @param listener 请求监听
     */
    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, listener}, null, changeQuickRedirect, true,
                "4eb8bff3f5b4e140d93954c5157c30dc") != null) {
            return;
        }
        // Asking for nothing counts as success with empty arrays. This check comes before the
        // activity null check, so even a null activity gets this callback.
        if (permissions == null || permissions.length == 0) {
            listener.onPermissionRequest(true, new String[0], new int[0]);
            return;
        }

        // A null activity with real permissions returns silently, and the listener is not called.
        if (activity == null) {
            return;
        }

        // 拦截权限申请
        final boolean isIntercepted = PermissionInterceptor.handlePermissionRequest(permissions, listener);
        // When PermissionInterceptor reports the request as handled, this method stops here, with
        // no permission check and no callback of its own.
        if (isIntercepted) {
            return;
        }

        // 检测权限
        ArrayList<String> unauthorizedPermissions = new ArrayList<>();
        // Null or empty names are skipped, so they never count as unauthorized. A permission whose
        // check throws is treated as unauthorized.
        for (String p : permissions) {
            if (!TextUtils.isEmpty(p)) {
                try {
                    // 检测是否有权限，检测出错时视为未授权
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        unauthorizedPermissions.add(p);
                    }
                } catch (Exception e) {
                    unauthorizedPermissions.add(p);
                }
            }
        }

        ALogger.i(TAG, "checkPermission, permissions:" + Arrays.toString(permissions));
        ALogger.d(TAG, "checkPermission, unauthorizedPermissions:" + unauthorizedPermissions);

        if (!unauthorizedPermissions.isEmpty()) {
            // 权限需要请求和不需要请求的权限

            ArrayList<String> shouldRequestPermissions = new ArrayList<>();
            ArrayList<String> shouldNotRequestPermissions = new ArrayList<>();

            // shouldShowRequestTips returns true for every permission, so each unauthorized
            // permission goes to shouldRequestPermissions and shouldNotRequestPermissions stays
            // empty.
            for (String unPer : unauthorizedPermissions) {
                if (shouldShowRequestTips(unPer)) {
                    shouldRequestPermissions.add(unPer);
                } else {
                    shouldNotRequestPermissions.add(unPer);
                }
            }

            ALogger.d(TAG, "checkPermission, shouldRequestPermissions: " + shouldRequestPermissions);
            ALogger.d(TAG, "checkPermission, shouldNotRequestPermissions: " + shouldNotRequestPermissions);

            if (!shouldRequestPermissions.isEmpty()) {
                // 生成请求码
                sIncRequestCode++;
                // The counter starts at 0 and is incremented before use, so the first request gets
                // 1. After 255, the next increment gives 256, which resets the counter to 1. The
                // code is therefore never 0, the value PermissionActivity and PermissionFragment
                // reject.
                if (sIncRequestCode > MAX_REQUEST_CODE) {
                    sIncRequestCode = FIRST_REQUEST_CODE;
                }

                PermissionRequestInfo permissionRequestInfo = new PermissionRequestInfo();
                permissionRequestInfo.listener = listener;
                permissionRequestInfo.shouldNotReqPermissions = shouldNotRequestPermissions;
                // The entry stays in the map until dispatchPermissionResult removes it for this
                // code.
                sListenerMap.put(sIncRequestCode, permissionRequestInfo);

                // 通知用户权限，发起权限请求
                Intent intent = new Intent(activity, PermissionActivity.class);
                intent.putExtra(KEY_REQUEST_CODE, sIncRequestCode);
                intent.putStringArrayListExtra(KEY_PERMISSIONS, shouldRequestPermissions);
                // Unlike the other branches, this one returns before the listener hears anything;
                // the callback comes later, from dispatchPermissionResult.
                activity.startActivity(intent);
            } else {
                // 以授权失败的方式回调，即部分权限不允许请求且又全部拒绝
                if (listener != null) {
                    // Every permission passed in is reported as denied, not only the unauthorized
                    // ones.
                    int[] results = new int[permissions.length];
                    for (int i = 0; i < permissions.length; i++) {
                        results[i] = PackageManager.PERMISSION_DENIED;
                    }
                    listener.onPermissionRequest(false,permissions,results);
                }
            }

        } else {
            // 全部权限已经授权，直接授权成功
            if (listener != null) {
                // All permissions passed in, including skipped empty names, are reported as
                // granted in one synchronous callback.
                int[] results = new int[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    results[i] = PackageManager.PERMISSION_GRANTED;
                }

                listener.onPermissionRequest(true, permissions, results);
            }
        }
    }
    /**
     * 检测权限,兼容targetSdk30
     * @param activity 上下文
     * @param permissions 权限
     * @param listener 请求监听
     */
    public static void checkPermissionCompatTarget30(Activity activity, String[] permissions, IPermissionReqListener listener){
        if (PatchProxy.proxy(new Object[]{activity, permissions, listener}, null, changeQuickRedirect, true,
                "eb7ff7aaf7cc31bd1fd6f8021e2fdb4f") != null) {
            return;
        }
        // Delegates the whole check to PermissionCompat once PatchProxy.proxy returns null.
        PermissionCompat.checkPermissionCompatTarget30(activity, permissions, listener);
    }



    /**
     * 权限受理结果
     */
    public static void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{activity, Integer.valueOf(requestCode), permissions, grantResults}, null,
                changeQuickRedirect, true, "2e3cea5ea251ed0aea6bd83169d04a25") != null) {
            return;
        }
        // Empty system arrays return before the map entry is removed, so the listener stored for
        // this code is not called and its entry remains.
        if (activity == null || permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        // 对第一个被拒绝的权限弹 Toast 提示
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String rejectedPermission = permissions[i];
                showGrantToast(activity.getApplicationContext(), rejectedPermission);
                break;
            }
        }

        // remove both fetches and clears the entry, so a second result for the same code, or an
        // unknown code, reaches no listener. The toast above has already been shown either way.
        PermissionRequestInfo permissionRequestInfo = sListenerMap.remove(requestCode);
        if (permissionRequestInfo == null) {
            return;
        }

        // With no extra permissions, the system's arrays go to the listener unchanged.
        String[] combinedPermissions = permissions;
        int[] combinedResults = grantResults;

        // 将部分先前被禁止且始终拒绝的权限进行整合
        // 即已经选择允许的以及已经拒绝的权限一并接受回调
        int shouldNotRequestPerSize = permissionRequestInfo.shouldNotReqPermissions.size();
        if (shouldNotRequestPerSize > 0) {
            // The merged arrays hold the system-answered permissions first and the stored extra
            // names after them.
            combinedPermissions = new String[permissions.length + shouldNotRequestPerSize];
            combinedResults = new int[grantResults.length + shouldNotRequestPerSize];

            System.arraycopy(permissions, 0, combinedPermissions, 0, permissions.length);
            System.arraycopy(permissionRequestInfo.shouldNotReqPermissions.toArray(new String[0]),
                    0, combinedPermissions, permissions.length, shouldNotRequestPerSize);

            System.arraycopy(grantResults, 0, combinedResults, 0, grantResults.length);
            for (int i = grantResults.length; i < shouldNotRequestPerSize; i++) {
                // 拒绝始终禁止的权限
                combinedResults[i] = PackageManager.PERMISSION_DENIED;
            }
        }

        ALogger.i(TAG, "dispatchPermissionResult, mergedPermissions: " + Arrays.toString(combinedPermissions));
        ALogger.i(TAG, "dispatchPermissionResult, mergedGrantResults: " + Arrays.toString(combinedResults));
        ALogger.d(TAG, "dispatchPermissionResult, req permissions: " + Arrays.toString(permissions));
        ALogger.d(TAG, "dispatchPermissionResult, req grantResults: " + Arrays.toString(grantResults));

        // Success requires every merged result to be PERMISSION_GRANTED; for example, [GRANTED,
        // DENIED] gives false.
        boolean reqSuccess = true;
        for (int result : combinedResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                reqSuccess = false;
                break;
            }
        }

        // 权限请求整体结果
        permissionRequestInfo.listener.onPermissionRequest(reqSuccess, combinedPermissions, combinedResults);
    }

    /**
     * 权限请求信息
     */
    public static class PermissionRequestInfo {
        /**
         * 权限真正请求监听器
         */
        public IPermissionReqListener listener;
        /**
         * 始终拒绝且禁止下次询问的权限
         */
        public ArrayList<String> shouldNotReqPermissions = new ArrayList<>();

        /**
         * Private, so only PermissionController (the enclosing class) creates instances.
         */
        private PermissionRequestInfo() {
        }
    }

    /**
     * 未能获得权限时的 Toast 文案提示，通知用户为何需要授予对应权限
     * @param context 上下文
     * @param permission 授权失败的权限
     */
    private static void showGrantToast(Context context, String permission) {
        if (PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true,
                "ad62313c05c833fcf06ba2da39dfdfbb") != null) {
            return;
        }
        String toastMsg = null;
        if (TextUtils.isEmpty(permission)) {
            return;
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            toastMsg = context.getString(DynamicR.getResId("permission_tips_toast_camera", "string"));
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
            || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            toastMsg = context.getString(DynamicR.getResId("permission_tips_toast_storage", "string"));
        } else {
            return;
        }
        CustomToast.showToast(context, toastMsg);
    }

    /**
     * 当前所有未授权的权限均需要请求
     */
    private static boolean shouldShowRequestTips(String permission) {
        // Returns true for every permission, so checkPermission puts all unauthorized permissions
        // in the request list.
        return true;
    }
}
