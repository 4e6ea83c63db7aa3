package com.bytedance.android.openlive.broadcast.api;

/**
 * Receives the outcome of an asynchronous broadcast start.
 */
public interface OnBroadcastCallback {
}
