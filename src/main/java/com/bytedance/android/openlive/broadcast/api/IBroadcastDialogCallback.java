package com.bytedance.android.openlive.broadcast.api;

/**
 * Receives the events of the plug-in's start-broadcast dialog.
 */
public interface IBroadcastDialogCallback {
}
