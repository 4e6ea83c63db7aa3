package com.bytedance.sdk.open.aweme.core;

/**
 * Gives the open SDK the cached client and access tickets.
 */
public interface OpenSdkTicketService {
    String getClientTicket(String clientKey);

    /** The user's access ticket; null when none is cached. */
    String getAccessTicket(String clientKey, String openId);

    void removeClientTicket(String clientKey);

    void removeAccessTicket(String clientKey, String openId);
}
