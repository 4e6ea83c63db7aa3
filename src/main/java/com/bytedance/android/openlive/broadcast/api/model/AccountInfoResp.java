package com.bytedance.android.openlive.broadcast.api.model;

/**
 * The broadcast plug-in's answer about the logged-in account.
 */
public class AccountInfoResp {
}
