/*
 * Builds OpenHostRequest objects for the profile endpoints: following a user, changing how a card
 * is shown, reading profile info, listing videos and setting a cover item. Each method reads ids
 * and tokens from a RequestModel and puts the caller's open_id in the query string. Each method
 * also sets token headers and, except for the follow request, a ticket type taken from
 * DouYinSdkContext flags. The object keeps no state of its own, but profileInfoRequest and
 * videoListRequest write into the header map the caller passes in, replacing any earlier values
 * under the same keys. updateCoverItemBuilder returns an unbuilt Builder, so the caller must call
 * build itself.
 */
package com.bytedance.sdk.open.aweme.openprofile

import com.bytedance.sdk.open.aweme.commonbase.net.mime.JsonRequestBody
import com.bytedance.sdk.open.aweme.core.OpenSdkTicketService
import com.bytedance.sdk.open.aweme.core.OpenServiceManager
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel
import org.json.JSONArray
import org.json.JSONObject

object ProfileRequests2 {
    private const val PROFILE_INFO_SELF_PATH = "/api/douyin/v1/user/get_profile_info/v2/self/"
    private const val PROFILE_INFO_OTHER_PATH = "/api/douyin/v1/user/get_profile_info/v2/other/"

    private const val VIDEO_LIST_SELF_PATH = "/api/douyin/v1/user/get_profile_video_list/v2/self/"
    private const val VIDEO_LIST_OTHER_PATH = "/api/douyin/v1/user/get_profile_video_list/v2/other/"

    private const val UPDATE_SHOW_TYPE_PATH = "/api/douyin/v1/user/update_profile_show_type/v2/"

    private const val CREATE_FOLLOW_PATH = "/api/douyin/v1/user/create_profile_follow"

    /**
     * The target user goes in the JSON body rather than the query. This request sets no ticket
     * type or client key, unlike the other builders here.
     */
    fun createFollowRequest(model: RequestModel) : OpenHostRequest {
        val url = StringBuilder("https://open-client.douyin.com" + CREATE_FOLLOW_PATH + "?open_id=")
            .append(model.hostOpenId).toString()

        val body = JSONObject()
        body.put("target_open_id", model.showCardOpenId)

        val headers: MutableMap<String, String> = HashMap()
        headers["access-token"] = model.hostAccessToken
        // The guard-target header carries the same host token as access-token.
        headers["bd-ticket-guard-target"] = model.hostAccessToken

        return OpenHostRequest.Builder(url).setHeaders(headers).post(JsonRequestBody(body))
            .build()
    }

    fun updateShowTypeRequest(model: RequestModel, showType: String) : OpenHostRequest {
        val url = StringBuilder("https://open-client.douyin.com")
        url.append(UPDATE_SHOW_TYPE_PATH)
        url.append("?open_id=")
        url.append(model.hostOpenId)
        url.append("&target_open_id=")
        url.append(model.showCardOpenId)

        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json; charset=utf-8"
        // A null host token is sent as an empty string rather than failing.
        headers["access-token"] = model.hostAccessToken ?: ""
        // Only the card owner adds owner_check, with the raw host token in the query, and the
        // guard-target header. A visitor sends just access-token.
        if (model.isHost) {
            url.append("&owner_check=")
            url.append(model.hostAccessToken ?: "")
            headers["bd-ticket-guard-target"] = model.hostAccessToken
        }

        // 2: host access ticket, 0: no ticket
        val ticketType = if (DouYinSdkContext.inst().isUseAccessTicket) 2 else 0

        val body = JSONObject()
        // putOpt leaves out a key whose value is null, so a null card type or show type is simply
        // absent from the body.
        body.putOpt("card_type", model.cardType.value)
        body.putOpt("show_type", showType)

        return OpenHostRequest.Builder(url.toString()).setHeaders(headers)
            .post(JsonRequestBody(body)).setOpenId(model.hostOpenId).setUseTicketType(ticketType)
            .setClientKey(DouYinSdkContext.inst().clientKey ?: "")
            .build()
    }

    /**
     * The self or other path is chosen by isHost. The caller's map is filled in place and handed
     * to the builder, so the caller sees these header entries afterwards.
     */
    fun profileInfoRequest(model: RequestModel, headers: HashMap<String, String>) : OpenHostRequest {
        val url = StringBuilder("https://open-client.douyin.com")
            .append(if (model.isHost) PROFILE_INFO_SELF_PATH else PROFILE_INFO_OTHER_PATH)
            .append("?open_id=").append(model.hostOpenId)
            .append("&target_open_id=").append(model.showCardOpenId)
            .append("&card_type=").append(model.cardType.value)

        headers["Content-Type"] = "application/json; charset=utf-8"

        // 2: host access ticket, 4: client ticket, 0: no ticket
        val ticketType: Int
        if (model.isHost) {
            headers["access-token"] = model.hostAccessToken
            headers["bd-ticket-guard-target"] = model.hostAccessToken
            ticketType = if (DouYinSdkContext.inst().isUseAccessTicket) 2 else 0
        } else if (DouYinSdkContext.inst().isUseClientTicket) {
            val service = OpenServiceManager.getInst().getService(OpenSdkTicketService::class.java)
            headers["access-token"] = service?.getClientTicket(DouYinSdkContext.inst().clientKey) ?: ""
            ticketType = 4
        } else {
            headers["access-token"] = model.clientToken
            ticketType = 0
        }

        // This is the only GET here, and the client key is passed without the empty-string
        // fallback the other builders use.
        return OpenHostRequest.Builder(url.toString()).get().setHeaders(headers)
            .setUseTicketType(ticketType).setOpenId(model.hostOpenId)
            .setClientKey(DouYinSdkContext.inst().clientKey)
            .build()
    }

    fun videoListRequest(
        model: RequestModel,
        videoIds: List<String>,
        headers: HashMap<String, String>
    ) : OpenHostRequest {
        val body = JSONObject()
        val url = StringBuilder("https://open-client.douyin.com")
            .append(if (model.isHost) VIDEO_LIST_SELF_PATH else VIDEO_LIST_OTHER_PATH)
            .append("?open_id=").append(model.hostOpenId)
            .append("&target_open_id=").append(model.showCardOpenId)
            .append("&card_type=").append(model.cardType.value)

        headers["Content-Type"] = "application/json; charset=utf-8"
        // This first value is always replaced by one of the branches below, which also pick the
        // ticket type.
        headers["access-token"] = if (model.isHost) model.hostAccessToken else model.clientToken

        // 2: host access ticket, 4: client ticket, 0: no ticket
        val ticketType: Int
        if (model.isHost) {
            headers["bd-ticket-guard-target"] = model.hostAccessToken
            headers["access-token"] = model.hostAccessToken
            ticketType = if (DouYinSdkContext.inst().isUseAccessTicket) 2 else 0
        } else if (DouYinSdkContext.inst().isUseClientTicket) {
            val service = OpenServiceManager.getInst().getService(OpenSdkTicketService::class.java)
            headers["access-token"] = service?.getClientTicket(DouYinSdkContext.inst().clientKey) ?: ""
            ticketType = 4
        } else {
            headers["access-token"] = model.clientToken
            ticketType = 0
        }

        // Ids keep the list's order. An empty list still sends an empty aweme_ids array.
        val ids = JSONArray()
        for (videoId in videoIds) {
            ids.put(videoId)
        }
        body.put("aweme_ids", ids)

        return OpenHostRequest.Builder(url.toString()).setHeaders(headers)
            .post(JsonRequestBody(body)).setUseTicketType(ticketType).setOpenId(model.hostOpenId)
            .setClientKey(DouYinSdkContext.inst().clientKey ?: "")
            .build()
    }

    /**
     * Always uses host credentials, so it fits only the card owner's own profile.
     */
    fun updateCoverItemBuilder(model: RequestModel, videoId: String) : OpenHostRequest.Builder {
        val url = StringBuilder("https://open-client.douyin.com")
            .append("/api/douyin/v1/user/update_cover_item/")

        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json; charset=utf-8"

        val body = JSONObject()
        body.putOpt("item_id", videoId)

        headers["access-token"] = model.hostAccessToken
        headers["bd-ticket-guard-target"] = model.hostAccessToken

        // Same rule as the host branches above: 2 when access tickets are enabled, otherwise 0.
        val ticketType = if (DouYinSdkContext.inst().isUseAccessTicket) 2 else 0

        return OpenHostRequest.Builder(url.toString()).setHeaders(headers)
            .post(JsonRequestBody(body)).setOpenId(model.hostOpenId).setUseTicketType(ticketType)
            .setClientKey(DouYinSdkContext.inst().clientKey ?: "")
    }
}
