package com.bytedance.ttgame.tob.common.host.framework.download

/**
 * One download: the file at `url` (then each of `backUrls`), each tried `retryCount` times, saved as
 * savePath/fileName through savePath/tempFileName.
 */
data class DownloaderInitConfig(
    val url: String,
    val savePath: String,
    val fileName: String,
    val tempFileName: String = "$fileName.tmp",
    val retryCount: Int = 1,
    val backUrls: List<String> = emptyList(),
    val downloaderListener: DownloaderListener? = null,
    val downloaderInterceptor: DownloaderInterceptor? = null,
    val callbackInMainThread: Boolean = true,
) {
    fun updateDownloaderListener(listener: DownloaderListener?): DownloaderInitConfig =
        copy(downloaderListener = listener)
}
