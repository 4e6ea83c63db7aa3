package com.bytedance.android.openlive.broadcast.api.model;

/**
 * The broadcast plug-in's answer to a broadcast start.
 */
public class StartLiveResp {
}
