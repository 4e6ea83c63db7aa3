package com.bytedance.sdk.open.aweme.openticket.api;

import com.bytedance.sdk.open.aweme.core.OpenCallback;
import com.bytedance.sdk.open.aweme.core.api.IOpenApi;
import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData;

/**
 * The open SDK's ticket API: the user's access ticket (per client key and open id) and the app's
 * client ticket (per client key), cached, updated and removed.
 */
public interface DouYinTicketApi extends IOpenApi {
    void tryUpdateAccessTicket(String clientKey, String openId, OpenCallback<AccessTicketData> callback);

    void tryUpdateClientTicket(String clientKey, OpenCallback<String> callback);

    AccessTicketData getAccessTicket(String clientKey, String openId);

    String getClientTicket(String clientKey);

    void removeAccessTicket(String clientKey, String openId);

    void removeClientTicket(String clientKey);
}
