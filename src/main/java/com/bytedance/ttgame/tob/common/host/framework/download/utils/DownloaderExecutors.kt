package com.bytedance.ttgame.tob.common.host.framework.download.utils

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Threads of the downloader: a pool for the downloads, one thread or the main thread for callbacks. */
object DownloaderExecutors {
    private val downloadIO = Executors.newCachedThreadPool()
    private val listenerThread = Executors.newSingleThreadExecutor()

    fun getDownloadIO(): Executor = downloadIO

    fun getMainThread(): Executor = AppExecutors.getInstance().mainThread()

    fun getListenerThread(): Executor = listenerThread
}
