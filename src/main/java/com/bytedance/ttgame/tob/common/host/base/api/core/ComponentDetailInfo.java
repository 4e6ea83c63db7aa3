package com.bytedance.ttgame.tob.common.host.base.api.core;

public class ComponentDetailInfo {
    public final String name;
    public final int versionCode;
    public final String versionName;

    public ComponentDetailInfo(String name, int versionCode, String versionName) {
        this.name = name;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
