package com.bytedance.sdk.open.aweme.core;

/**
 * Gives the open SDK the client ticket for a client key.
 */
public interface OpenSdkTicketService {
    String getClientTicket(String clientKey);
}
