/*
 * Builds the HTTP requests for the profile card: reading a card, reading its videos, changing the
 * show type and changing the cover video. All four use the same open-client host and set a JSON
 * Content-Type, the caller's open id from model.hostOpenId and the client key from the SDK
 * context. The card and video readers pick the self or other path from model.isHost, add the
 * target and caller open ids as query parameters, and choose ticket type 2 or 4 the same way. The
 * object holds only path constants, so calls need no order.
 */
package com.bytedance.sdk.open.aweme.openprofile

import com.bytedance.sdk.open.aweme.commonbase.net.mime.JsonRequestBody
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel

import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ProfileRequests {
    private const val selfProfilePath = "/api/douyin/v1/user/card_profile/self/"
    private const val otherProfilePath = "/api/douyin/v1/user/card_profile/other/"
    private const val selfVideoPath = "/api/douyin/v1/user/card_video/self/"
    private const val otherVideoPath = "/api/douyin/v1/user/card_video/other/"
    private const val updateShowTypePath = "/api/douyin/v1/user/update_profile_show_type/v3/"
    private const val updateCoverItemPath = "/api/douyin/v1/user/update_cover_item/"

    fun buildEmptyRequest(model: RequestModel): OpenHostRequest {
        return OpenHostRequest.Builder("").build()
    }

    /**
     * Builds a GET whose URL is the host, then the self or other card path, then the query. For
     * example, isHost true, showCardOpenId "a" and hostOpenId "b" give
     * .../card_profile/self/?target_open_id=a&open_id=b; when hostOpenId is empty, the open_id
     * part is left out.
     */
    fun buildProfileCardRequest(
        model: RequestModel,
        headers: HashMap<String, String>
    ): OpenHostRequest {
        val requestPath = StringBuilder("https://open-client.douyin.com")
        requestPath.append(if (model.isHost) selfProfilePath else otherProfilePath)
        requestPath.append("?target_open_id=")
        requestPath.append(model.showCardOpenId)
        if (model.hostOpenId.isNotEmpty()) {
            requestPath.append("&open_id=")
            requestPath.append(model.hostOpenId)
        }
        // Writes into the map the caller passed in, so that map keeps the Content-Type entry after
        // this returns.
        headers["Content-Type"] = "application/json; charset=utf-8"
        val extra = model.getExtra()
        // custom_max_video_count is added only when the model has an extra and getInt returns a
        // non-null value.
        extra?.getInt("custom_max_video_count", -1)?.also {
            requestPath.append("&custom_max_video_count=")
            requestPath.append(it)
        }

        // own card and other users' cards use different ticket types
        val useTicketType =
            if (model.isHost) 2
            else 4;
        return OpenHostRequest.Builder(requestPath.toString())
            .get()
            .setHeaders(headers)
            .setUseTicketType(useTicketType)
            .setOpenId(model.hostOpenId)
            .setClientKey(DouYinSdkContext.inst().getClientKey())
            .build()
    }

    /**
     * Uses the same query string, headers handling and ticket choice as buildProfileCardRequest,
     * but with the video paths, and sends the ids in a POST body.
     */
    @Throws(JSONException::class)
    fun buildVideoListRequest(
        model: RequestModel,
        videoIds: List<String>,
        headers: HashMap<String, String>
    ): OpenHostRequest {
        val requestPath = StringBuilder("https://open-client.douyin.com")
        requestPath.append(if (model.isHost) selfVideoPath else otherVideoPath)
        requestPath.append("?target_open_id=")
        requestPath.append(model.showCardOpenId)
        if (model.hostOpenId.isNotEmpty()) {
            requestPath.append("&open_id=")
            requestPath.append(model.hostOpenId)
        }

        headers["Content-Type"] = "application/json; charset=utf-8"
        val extra = model.getExtra()
        extra?.getInt("custom_max_video_count", -1)?.also {
            requestPath.append("&custom_max_video_count=")
            requestPath.append(it)
        }

        // own card and other users' cards use different ticket types
        val useTicketType =
            if (model.isHost) 2
            else 4;

        // Ids keep their list order; for example, ["1","2"] gives the body
        // {"aweme_ids":["1","2"]}, and an empty list sends an empty array.
        val jsonArray = JSONArray()
        videoIds.forEach {
            jsonArray.put(it)
        }
        val requestBody = JSONObject()
        requestBody.put("aweme_ids", jsonArray)

        return OpenHostRequest.Builder(requestPath.toString())
            .setHeaders(headers)
            .post(JsonRequestBody(requestBody))
            .setUseTicketType(useTicketType)
            .setOpenId(model.hostOpenId)
            .setClientKey(DouYinSdkContext.inst().getClientKey() ?: "")
            .build()
    }


    /**
     * Always uses ticket type 2, the same as the self card, and a fresh headers map, so it takes
     * no headers from the caller.
     */
    @Throws(JSONException::class)
    fun buildUpdateShowTypeRequest(
        model: RequestModel,
        showType: String
    ): OpenHostRequest {
        val requestPath = StringBuilder("https://open-client.douyin.com")
        requestPath.append(updateShowTypePath)

        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json; charset=utf-8"

        val requestBody = JSONObject()
        // putOpt skips null values, but showType is a non-null String, so show_type is always
        // present in the body.
        requestBody.putOpt("show_type", showType)
        return OpenHostRequest.Builder(requestPath.toString())
            .setHeaders(headers)
            .post(JsonRequestBody(requestBody))
            .setOpenId(model.hostOpenId)
            .setUseTicketType(2)
            .setClientKey(DouYinSdkContext.inst().getClientKey() ?: "")
            .build()
    }

    /**
     * Returns the configured builder without calling build(), so the caller must build it and may
     * add more settings first.
     */
    fun buildUpdateCoverItemRequest(
        model: RequestModel,
        videoId: String
    ): OpenHostRequest.Builder {
        val requestPath = StringBuilder("https://open-client.douyin.com")
        requestPath.append(updateCoverItemPath)

        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json; charset=utf-8"
        val requestBody = JSONObject()
        requestBody.putOpt("item_id", videoId)

        return OpenHostRequest.Builder(requestPath.toString())
            .setHeaders(headers)
            .post(JsonRequestBody(requestBody))
            .setOpenId(model.hostOpenId)
            .setUseTicketType(2)
            .setClientKey(DouYinSdkContext.inst().getClientKey() ?: "")
    }


}
