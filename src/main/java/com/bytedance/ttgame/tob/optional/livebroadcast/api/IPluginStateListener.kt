/*
 * Receives plugin progress as an integer state with an optional message. The companion turns those
 * integers into readable names. The codes run from 0 to 10 through the request, download, install
 * and load stages. Only EVENT_DOWNLOAD_START and EVENT_LOAD_SUCCESS are visible outside this
 * interface, so a caller can compare against those two and pass any other code to
 * broadcastPluginState to get its name.
 */
package com.bytedance.ttgame.tob.optional.livebroadcast.api

import jaldalix.android.support.annotation.Keep

@Keep
interface IPluginStateListener {

    /**
     * 下载状态变化回调
     * @param state 状态
     * @param msg 状态描述
     */
    fun onPluginStateChange(
        state: Int,
        msg: String?
    )

    companion object {
        //从服务器拿配置 完成
        private const val EVENT_REQUEST_FINISH = 0
        //下载开始
        const val EVENT_DOWNLOAD_START = 1
        //下载进度回调
        private const val EVENT_DOWNLOAD_PROGRESS = 2
        //下载成功回调
        private const val EVENT_DOWNLOAD_SUCCESS = 3
        //下载失败回调
        private const val EVENT_DOWNLOAD_FAILED = 4
        //安装开始
        private const val EVENT_INSTALL_START = 5
        //安装成功
        private const val EVENT_INSTALL_SUCCESS = 6
        //安装失败
        private const val EVENT_INSTALL_FAILED = 7
        //加载开始
        private const val EVENT_LOAD_START = 8
        //加载成功
        const val EVENT_LOAD_SUCCESS = 9
        //加载失败
        private const val EVENT_LOAD_FAILED = 10

        // Maps each of the eleven codes to its name. A new code needs an entry here, or its lookup
        // returns null.
        private val PLUGIN_LOAD_EVENT_DESC : Map<Int, String> = mapOf(
                EVENT_REQUEST_FINISH to "REQUEST_FINISH",
                EVENT_DOWNLOAD_START to "DOWNLOAD_START",
                EVENT_DOWNLOAD_PROGRESS to "DOWNLOAD_PROGRESS",
                EVENT_DOWNLOAD_SUCCESS to "DOWNLOAD_SUCCESS",
                EVENT_DOWNLOAD_FAILED to "DOWNLOAD_FAILED",
                EVENT_INSTALL_START to "INSTALL_START",
                EVENT_INSTALL_SUCCESS to "INSTALL_SUCCESS",
                EVENT_INSTALL_FAILED to "INSTALL_FAILED",
                EVENT_LOAD_START to "LOAD_START",
                EVENT_LOAD_SUCCESS to "LOAD_SUCCESS",
                EVENT_LOAD_FAILED to "LOAD_FAILED"
        )

        // For example, 9 gives "LOAD_SUCCESS", while a code outside 0..10, such as -1 or 11, gives
        // null.
        fun broadcastPluginState(event: Int): String? {
            return PLUGIN_LOAD_EVENT_DESC[event]
        }
    }

}
