package com.bytedance.android.openlive.broadcast.api;

/**
 * A broadcast view the plug-in creates for the host's own layout.
 */
public interface ILiveOuterBroadcastView {
}
