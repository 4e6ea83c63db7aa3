/*
 * Holds switch settings mapped to JSON keys through Gson's SerializedName. It also carries a
 * dataFrom marker that records whether the values came from defaults, a request, the cache or a
 * disabled switch. enableOsdkInit combines that marker with osdkStatus.
 */
package com.bytedance.ttgame.tob.common.host.api.config

import com.google.gson.annotations.SerializedName

data class InitSwitchData(
    /**
     * Osdk开关
     */
    @SerializedName("osdk_status")
    val osdkStatus: Int = STATUS_ON,

    /**
     * 数据联调开关
     */
    @SerializedName("datalink_status")
    val dataLinkStatus: Int = STATUS_ON,

    /**
     * 允许上报的事件列表
     */
    @SerializedName("event_list")
    val eventList: List<Int> = listOf(1, 2, 3, 4, 5, 6, 7, 100),

    /**
     * 自定义事件列表
     */
    @SerializedName("custom_event_list")
    val customEventList: List<String> = listOf(),


    /**
     * 只有数据联调开启时，才校验成功
     */
    @SerializedName("only_data_check_status_open")
    val onlyDataCheckStatusOpen: Boolean = false,

    /**
     * 开关状态是否来自配置
     */
    @SerializedName("osdk_status_get_from_config")
    val osdkStatusGetFromConfig: Boolean = false,

    /**
     * 数据联调状态是否来自配置
     */
    @SerializedName("datalink_status_get_from_config")
    val dataLinkStatusGetFromConfig: Boolean = false,

    /**
     * OSDK 服务开关关闭原因
     */
    @SerializedName("osdk_status_off_reason")
    val osdkStatusOffReason: String = "",

    /**
     * 数据来源
     *
     * @see InitSwitchData[DATA_FROM_DEFAULT]
     * @see InitSwitchData[DATA_FROM_REQUEST]
     * @see InitSwitchData[DATA_FROM_CACHE]
     * @see InitSwitchData[DATA_FROM_SWITCH_DISABLE]
     */
    val dataFrom: Int = DATA_FROM_DEFAULT
) {
    /**
     * Init is allowed when dataFrom is DATA_FROM_SWITCH_DISABLE, whatever the status; otherwise it
     * is allowed unless osdkStatus is exactly 0, so osdkStatus 2 from a request still enables it.
     */
    fun enableOsdkInit() = dataFrom == DATA_FROM_SWITCH_DISABLE || osdkStatus != STATUS_OFF

    companion object {
        /**
         * These are the values for osdkStatus and dataLinkStatus. enableOsdkInit only checks for
         * STATUS_OFF, so any other number counts as on.
         */
        const val STATUS_OFF = 0
        const val STATUS_ON = 1

        const val DATA_FROM_DEFAULT = 0
        const val DATA_FROM_REQUEST = 1
        const val DATA_FROM_CACHE = 2

        /**
         * It is negative so it stays apart from the other source codes, and it forces
         * enableOsdkInit to true.
         */
        const val DATA_FROM_SWITCH_DISABLE = -1
    }
}
