/*
 * Result of a config request: a success flag, a message and a nullable configs map.
 */
package com.bytedance.ttgame.library.luffy.adapter

data class RequestData(
    val success: Boolean = false,
    val message: String = "",
    val configs: Map<String, Any>?
)
