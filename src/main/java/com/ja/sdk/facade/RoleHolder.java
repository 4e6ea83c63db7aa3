/*
 * Holds the current role in a static field; setRole also hands it to RoleStore with a log message.
 * Each getter returns an empty string when no role is set or the field is empty. onLoginSucceeded
 * clears the role.
 */
package com.ja.sdk.facade;

import android.content.Context;
import android.text.TextUtils;

import com.ja.library.data.api.RoleInfo;
import com.ja.sdk.core.api.RoleStore;

public class RoleHolder {
    public static RoleInfo currentRole;

    public static void setRole(Context context, RoleInfo role, String logMessage) {
        currentRole = role;
        RoleStore.save(role, logMessage);
    }

    public static void clearRole() {
        currentRole = null;
    }

    public static String getRoleId() {
        return currentRole != null && !TextUtils.isEmpty(currentRole.roleId)?currentRole.roleId:"";
    }

    public static String getRoleName() {
        return currentRole != null && !TextUtils.isEmpty(currentRole.roleName)?currentRole.roleName:"";
    }

    public static String getServerId() {
        return currentRole != null && !TextUtils.isEmpty(currentRole.serverId)?currentRole.serverId:"";
    }
}
