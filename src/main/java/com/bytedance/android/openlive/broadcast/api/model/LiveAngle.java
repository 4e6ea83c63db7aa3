package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Camera orientation of a broadcast; null lets the plug-in choose.
 */
public enum LiveAngle {
    PORTRAIT,
    LANDSCAPE
}
