/*
 * Single entry point that keeps one DownloaderTask per download id while it runs and delivers
 * listener callbacks on a chosen thread. startDownload wraps the caller's listener in
 * ProxyDownloaderListener, stores the task in downloadTaskMap and starts it. The proxy removes the
 * map entry when the task reports success or failure, so a later start with the same id creates a
 * fresh task. cancelDownload looks up the task by id and only forwards the request.
 */
package com.bytedance.ttgame.tob.common.host.framework.download

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.download.utils.DownloaderExecutors
import com.bytedance.ttgame.tob.common.host.framework.download.utils.DownloaderUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * 下载的入口类
 */
object SimpleDownloader {
  
  private const val TAG = "SimpleDownloader"
  
  @JvmField
  val downloadTaskMap = ConcurrentHashMap<String, DownloaderTask>()
  
  /**
   * 开始下载
   */
  @Synchronized
  fun startDownload(initConfig: DownloaderInitConfig): String {
    ALogger.i(TAG, "start download, config = $initConfig")
    val downloaderId = DownloaderUtils.genDownloaderId(initConfig)
    // The object-level lock makes this check and the put below atomic, so a second call with the
    // same id while the first is running starts nothing and gets the same id back.
    if (downloadTaskMap[downloaderId] == null) {
      // The task receives the config returned by updateDownloaderListener with the proxy, so every
      // callback is delivered through the chosen executor.
      val downloaderTask = DownloaderTask(initConfig.updateDownloaderListener(
          ProxyDownloaderListener(
              initConfig.downloaderListener,
              getCallbackExecutor(initConfig.callbackInMainThread)
          )
      ))
      downloadTaskMap[downloaderId] = downloaderTask
      downloaderTask.startDownload()
    }
    return downloaderId
  }
  
  /**
   * 取消下载
   */
  fun cancelDownload(downloadId: String) {
    ALogger.i(TAG, "cancel download, downloadId = $downloadId")
    val downloaderTask = downloadTaskMap[downloadId]
    // Unknown ids are ignored; the map entry is not removed here but later, when the task's onFail
    // goes through the proxy.
    downloaderTask?.cancelDownload()
  }
  
  private fun getCallbackExecutor(mainThread: Boolean): Executor {
    return if (mainThread) {
      // 配置要求在主线程回调
      DownloaderExecutors.getMainThread()
    } else {
      // 否则在监听线程回调
      DownloaderExecutors.getListenerThread()
    }
  }
  
  /**
   * 用于赋予回调到指定线程的能力
   */
  class ProxyDownloaderListener constructor(private val originListener: DownloaderListener?,
                                            private val executor: Executor) : DownloaderListener {
    /**
     * copyToAnother() is called on the download thread before the hop, and its result is what the
     * wrapped listener receives on the executor.
     */
    override fun onProgress(info: DownloaderInfo) {
      info.copyToAnother().let { copyInfo ->
        executor.execute {
          originListener?.onProgress(copyInfo)
        }
      }
    }
    
    override fun onStart(info: DownloaderInfo) {
      info.copyToAnother().let { copyInfo ->
        executor.execute {
          originListener?.onStart(copyInfo)
        }
      }
    }
    
    override fun onSuccess(info: DownloaderInfo) {
      // The map entry is removed on the download thread before the callback is queued, so the
      // caller's onSuccess always runs after that removal.
      downloadTaskMap.remove(DownloaderUtils.genDownloaderId(info))
      info.copyToAnother().let { copyInfo ->
        executor.execute {
          originListener?.onSuccess(copyInfo)
        }
      }
    }
    
    override fun onFail(info: DownloaderInfo, exception: DownloaderException) {
      // This is also the path that removes a cancelled task, since cancellation ends in onFail.
      downloadTaskMap.remove(DownloaderUtils.genDownloaderId(info))
      info.copyToAnother().let { copyInfo ->
        executor.execute {
          originListener?.onFail(copyInfo, exception)
        }
      }
    }
  }
  
}
