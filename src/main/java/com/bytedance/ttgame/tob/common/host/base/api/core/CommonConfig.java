package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The game SDK's config asset (config.json).
 */
public class CommonConfig {
    @SerializedName("appId")
    public String appId;

    @SerializedName("union_mode")
    public int unionMode;

    @SerializedName("osdk_type")
    public String osdkType;

    @SerializedName("debug")
    public boolean debugMode;

    @SerializedName("screenOrientation")
    public String screenOrientation;

    @SerializedName("osdk_pkg_type")
    public int osdkPkgType;

    @SerializedName("clientKey")
    public JsonObject clientKey;

    @SerializedName("skip_module_check")
    public boolean skipModuleCheck;

    @SerializedName("skip_module_version_check")
    public boolean skipModuleVersionCheck;
}
