package com.bytedance.android.openlive.broadcast.api;

/**
 * Receives the events of the plug-in's broadcast room page.
 */
public interface IBroadcastRoomCallback {
}
