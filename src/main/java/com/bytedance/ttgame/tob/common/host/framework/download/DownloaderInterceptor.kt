package com.bytedance.ttgame.tob.common.host.framework.download

/** Asked at each progress callback; true stops the download with code 4. */
interface DownloaderInterceptor {
    fun intercept(): Boolean
}
