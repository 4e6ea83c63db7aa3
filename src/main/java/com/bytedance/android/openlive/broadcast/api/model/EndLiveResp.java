package com.bytedance.android.openlive.broadcast.api.model;

/**
 * The broadcast plug-in's answer to turning a broadcast off.
 */
public class EndLiveResp {
}
