package com.bytedance.android.openlive.broadcast.api;

/**
 * Receives the events of a broadcast view created by the plug-in.
 */
public interface IBroadcastViewCallback {
}
