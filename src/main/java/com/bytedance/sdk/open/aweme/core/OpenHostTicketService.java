package com.bytedance.sdk.open.aweme.core;

/**
 * The host's source of the one-off codes the open SDK trades for access and client tickets.
 */
public interface OpenHostTicketService {
    void requestAccessCode(String clientKey, String openId, OpenCallback<String> callback);

    void requestClientCode(String clientKey, OpenCallback<String> callback);
}
