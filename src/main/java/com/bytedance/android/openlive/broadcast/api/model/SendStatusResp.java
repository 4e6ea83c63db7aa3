package com.bytedance.android.openlive.broadcast.api.model;

/**
 * The broadcast plug-in's answer to a pause or resume.
 */
public class SendStatusResp {
}
