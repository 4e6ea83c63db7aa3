package com.bytedance.android.openlive.broadcast.api;

/**
 * The plug-in's floating view that marks where the broadcast is shown.
 */
public interface IBroadcastLocationView {
}
