package com.bytedance.android.openlive.broadcast.api.model;

/**
 * The access token of the account logged in to the broadcast plug-in.
 */
public class Token {
}
