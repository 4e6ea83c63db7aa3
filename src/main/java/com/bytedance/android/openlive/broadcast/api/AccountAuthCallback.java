package com.bytedance.android.openlive.broadcast.api;

/**
 * Receives the outcome of a plug-in account login or token refresh.
 */
public interface AccountAuthCallback {
}
