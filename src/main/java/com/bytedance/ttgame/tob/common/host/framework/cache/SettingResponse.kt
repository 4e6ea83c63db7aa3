/*
 * Bundles a success flag, message and nullable configs map; only configs lacks a default.
 */
package com.bytedance.ttgame.tob.common.host.framework.cache

data class SettingResponse(
    val success: Boolean = false,
    val message: String = "",
    val configs: Map<String, Any>?
)
