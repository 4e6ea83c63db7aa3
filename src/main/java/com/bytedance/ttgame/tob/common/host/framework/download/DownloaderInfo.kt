package com.bytedance.ttgame.tob.common.host.framework.download

import java.io.File

/**
 * State of one download as the listener sees it: bytes so far, total bytes (-1 when unknown) and
 * the time since the start in milliseconds.
 */
class DownloaderInfo(
    val id: String,
    val url: String,
    val savePath: String,
    val fileName: String,
    val tempFileName: String,
) {
    var currentLength = 0L
        private set
    var totalLength = 0L
        private set
    var downloadTime = 0L
        private set

    val fullFileName: String get() = File(savePath, fileName).absolutePath
    val fullTempFileName: String get() = File(savePath, tempFileName).absolutePath

    fun withProcessInfo(current: Long, total: Long, time: Long): DownloaderInfo {
        currentLength = current
        totalLength = total
        downloadTime = time
        return this
    }

    fun withDownloadTime(time: Long): DownloaderInfo {
        downloadTime = time
        return this
    }

    fun deleteAll() {
        File(fullTempFileName).delete()
        File(fullFileName).delete()
    }

    fun copyToAnother(): DownloaderInfo =
        DownloaderInfo(id, url, savePath, fileName, tempFileName).withProcessInfo(currentLength, totalLength, downloadTime)

    override fun toString(): String =
        "DownloaderInfo(id=$id, url=$url, file=$fullFileName, $currentLength/$totalLength, time=$downloadTime)"
}
