package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Camera used for a broadcast; null lets the plug-in choose.
 */
public enum CamType {
    FRONT,
    BACK
}
