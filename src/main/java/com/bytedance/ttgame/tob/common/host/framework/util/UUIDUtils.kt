package com.bytedance.ttgame.tob.common.host.framework.util

import java.util.UUID

object UUIDUtils {
    fun getUUID(): String = UUID.randomUUID().toString()
}
