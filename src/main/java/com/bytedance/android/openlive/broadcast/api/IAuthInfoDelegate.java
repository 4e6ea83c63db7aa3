package com.bytedance.android.openlive.broadcast.api;

/**
 * Supplies the host's account information to the broadcast plug-in.
 */
public interface IAuthInfoDelegate {
}
