/*
 * Sends analytics events for the profile card. Each method starts an OpenEvent.Builder with one of
 * the private event-name constants, adds key-value pairs, then builds and flushes the event in one
 * chain. Every method records client_name and the caller's own open id under dysdk_open_id. The
 * viewed account goes under to_open_id for the show and video-play events, or under to_user_id for
 * the click and say-hi events that take a userId. The methods share no state and need no call
 * order.
 */
package com.bytedance.sdk.open.aweme.openprofile

import com.bytedance.sdk.open.aweme.commonbase.OpenEvent

object ProfileCardEvents {
    /**
     * Gives Java callers a static field named instance that refers to this same singleton.
     */
    @JvmField val instance: ProfileCardEvents = this
    private const val showEvent = "dysdk_profile_card_show"
    private const val videoPlayEvent = "dysdk_profile_card_video_play"
    private const val manageVideoClickEvent = "dysdk_profile_card_manage_video_click";
    private const val manageVideoClickItemEvent = "dysdk_profile_card_manage_video_click_item";
    private const val clickResetEvent = "dysdk_profile_card_click_reset";
    private const val sayHiEvent = "dysdk_profile_card_sayhi";
    private const val clickGoDouyinEvent = "dysdk_profile_card_click_godouyin";
    private const val manageVideoStatusEvent = "dysdk_profile_card_manage_video_status"

    /**
     * Logs only the client name and the caller's open id; no target account is recorded.
     */
    fun logClickReset(clientName: String?, openId: String?) {
        OpenEvent.Builder(clickResetEvent)
            .kv("client_name", clientName)
            .kv("dysdk_open_id", openId)
            .build().flush()
    }

    fun logClickGoDouyin(clientName: String?, openId: String?, userId: String?) {
        OpenEvent.Builder(clickGoDouyinEvent)
            .kv("client_name", clientName)
            .kv("dysdk_open_id", openId)
            .kv("to_user_id", userId)
            .build().flush()
    }

    fun logManageVideoClick(clientName: String?, ownOpenId: String?) {
        OpenEvent.Builder(manageVideoClickEvent)
            .kv("client_name", clientName)
            .kv("dysdk_open_id", ownOpenId)
            .build().flush()
    }

    /**
     * Unlike the id arguments, which may be null, options is a non-null String.
     */
    fun logManageVideoClickItem(clientName: String?, ownOpenId: String?, options: String) {
        OpenEvent.Builder(manageVideoClickItemEvent)
            .kv("client_name", clientName)
            .kv("dysdk_open_id", ownOpenId)
            .kv("options", options)
            .build().flush()
    }

    /**
     * Encodes success as the string "1" or "0", while video_num is passed as an Int; for example,
     * 3 videos and a failure give video_num 3 and if_success "0".
     */
    fun logManageVideoStatus(
        clientName: String?,
        ownOpenId: String?,
        options: String,
        videoNum: Int,
        success: Boolean
    ) {
        OpenEvent.Builder(manageVideoStatusEvent)
            .kv("client_name", clientName)
            .kv("dysdk_open_id", ownOpenId)
            .kv("options", options)
            .kv("video_num", videoNum)
            .kv("if_success", if (success) "1" else "0")
            .build().flush()
    }

    fun logShow(clientName: String?, ownOpenId: String?, showOpenId: String?, condition: String) {
        OpenEvent.Builder(showEvent)
            .kv("client_name", clientName)
            .kv("dysdk_open_id", ownOpenId)
            .kv("to_open_id", showOpenId)
            .kv("condition", condition)
            .build().flush()
    }

    /**
     * Carries the same four keys as logShow, plus video_id.
     */
    fun logVideoPlay(
        clientName: String?,
        ownOpenId: String?,
        showOpenId: String?,
        condition: String,
        videoId: String?
    ) {
        OpenEvent.Builder(videoPlayEvent)
            .kv("client_name", clientName)
            .kv("dysdk_open_id", ownOpenId)
            .kv("to_open_id", showOpenId)
            .kv("condition", condition)
            .kv("video_id", videoId)
            .build().flush()
    }

    fun logSayHi(clientName: String?, ownOpenId: String?, userId: String?) {
        OpenEvent.Builder(sayHiEvent)
            .kv("client_name", clientName)
            .kv("dysdk_open_id", ownOpenId)
            .kv("to_user_id", userId)
            .build().flush()
    }

}
