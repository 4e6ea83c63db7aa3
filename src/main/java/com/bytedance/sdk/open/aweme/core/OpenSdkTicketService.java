package com.bytedance.sdk.open.aweme.core;

import android.util.Pair;

import java.util.List;

/**
 * Gives the open SDK the cached client and access tickets.
 */
public interface OpenSdkTicketService {
    String getClientTicket(String clientKey);

    /** The user's access ticket; null when none is cached. */
    String getAccessTicket(String clientKey, String openId);

    void removeClientTicket(String clientKey);

    void removeAccessTicket(String clientKey, String openId);

    /** The ticket-guard headers for a request with the client ticket, fetching one when none is cached. */
    OpenResult<List<Pair<String, String>>> getHeaderForCTKWithRefresh(String clientKey, String path);

    /** The ticket-guard headers for a request with the user's access ticket. */
    OpenResult<List<Pair<String, String>>> getHeaderForAct(String clientKey, String openId, String path);
}
