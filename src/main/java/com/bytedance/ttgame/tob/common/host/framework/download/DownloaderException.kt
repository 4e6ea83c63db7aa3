package com.bytedance.ttgame.tob.common.host.framework.download

/**
 * A failed download. Codes: 1 the request failed, 2 the file could not be written, 3 reading broke
 * off, 4 the interceptor stopped it, 5 cancelled, -1 anything else.
 */
class DownloaderException @JvmOverloads constructor(
    val code: Int,
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
