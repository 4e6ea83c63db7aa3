package com.bytedance.ttgame.tob.common.host.framework.download.utils

import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderInfo
import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderInitConfig
import java.io.Closeable
import java.io.File

object DownloaderUtils {

    fun closeSafely(closeable: Closeable?) {
        runCatching { closeable?.close() }
    }

    /** One id per URL and target file, the same from the config and from the info. */
    fun genDownloaderId(config: DownloaderInitConfig): String = genId(config.url, config.savePath, config.fileName)

    fun genDownloaderId(info: DownloaderInfo): String = genId(info.url, info.savePath, info.fileName)

    private fun genId(url: String, savePath: String, fileName: String): String =
        Integer.toHexString("$url|${File(savePath, fileName).absolutePath}".hashCode())
}
