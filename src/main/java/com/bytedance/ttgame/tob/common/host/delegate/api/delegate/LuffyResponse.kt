/*
 * Holds a success flag, message and nullable configs map; success defaults to false.
 */
package com.bytedance.ttgame.tob.common.host.delegate.api.delegate

data class LuffyResponse(
    val success: Boolean = false,
    val message: String = "",
    val configs: Map<String, Any>?
)
