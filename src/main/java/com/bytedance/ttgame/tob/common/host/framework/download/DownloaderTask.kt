/*
 * Downloads one configured file on a background executor, trying the main URL and then each backup
 * URL, each repeated retryCount times, until one attempt succeeds. startDownload hands
 * startDownloadSubThread to the IO executor. That method builds the attempt list and calls
 * downloadOnce for each entry. downloadOnce streams the response into a temp file, reports
 * throttled progress and renames the temp file to the final name. Every failure inside an attempt
 * becomes a DownloaderException whose numeric code decides whether the next attempt runs.
 * cancelDownload is called from another thread and shares the volatile hasCanceled flag and the
 * current downloaderStream with the worker.
 */
package com.bytedance.ttgame.tob.common.host.framework.download

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.download.http.DownloaderStream
import com.bytedance.ttgame.tob.common.host.framework.download.utils.DownloaderExecutors
import com.bytedance.ttgame.tob.common.host.framework.download.utils.DownloaderUtils
import jaldalix.android.support.annotation.WorkerThread
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * One instance serves one download; hasCanceled is only ever set to true, so once cancelled the
 * instance stays cancelled.
 */
class DownloaderTask constructor(
  private val initConfig: DownloaderInitConfig,
) {
  
  companion object {
    private const val TAG = "DownloaderTask"
    private const val BUFFER_SIZE = 8192

    /**
     * 是否需要更新进度回调的校验，减少循环中计算除法量，提高计算速度，
     * 减少无效计算量
     */
    private const val CHECK_COUNT = BUFFER_SIZE / 128 - 1
    
    /**
     * 回调间隔百分比进度大于这个值才回调，否则不回调 -- 3%
     */
    private const val CALLBACK_PROCESS_INTERVAL = 3
    
    /**
     * 回调间隔时间大于这个值才回调，否则不回调（毫秒）
     */
    private const val CALLBACK_PROCESS_INTERVAL_TIME = 1200
    
    /**
     * 纳秒单位
     */
    private const val NANO_UNIT = 1000000L
    
    /**
     * 当前重试时间间隔
     */
    private const val WAIT_TIME = 100L
    
    /**
     * 出现后不再重试的错误码
     */
    private val completeCodeList: List<Int> = listOf(
      4,
    )
  }
  
  /**
   * Code 4, the interceptor abort, is the only entry, so an interceptor stop ends all attempts
   * instead of moving on to the next URL.
   */
  private fun isCompleteCode(code: Int): Boolean = completeCodeList.contains(code)
  
  private fun getDownloaderStream(url: String): DownloaderStream {
    return try {
      DownloaderStream.createDownloaderStream(url)
    } catch (t: Throwable) {
      // Any failure while opening the connection is reported as code 1, with the original cause
      // attached.
      throw DownloaderException(1,
          "create downloader stream error!", t)
    }
  }
  
  /**
   * Set only while downloadOnce runs and cleared in its finally block; it is volatile because
   * cancelDownload reads it from the caller's thread to abort the open request.
   */
  @Volatile
  private var downloaderStream: DownloaderStream? = null
  
  /**
   * 获取输出流
   */
  private fun getOutputStream(file: File): FileOutputStream {
    return try {
      // An existing file is removed so each attempt writes from byte zero and never appends to
      // data left by an earlier failed attempt.
      if (file.exists()) {
        file.delete()
      }
      
      val fileParent: File? = file.parentFile
      if (fileParent != null && !fileParent.exists() && !fileParent.mkdirs()) {
        // mkdirs also returns false when another thread created the directory in between, so
        // exists is checked again before giving up.
        if (!fileParent.exists()) {
          throw IOException("can not create file path, parent path = ${fileParent.absolutePath}")
        }
      }
      file.createNewFile()
      FileOutputStream(file)
    } catch (t: Throwable) {
      // Any failure here, including the IOException thrown above, surfaces as code 2.
      throw DownloaderException(2,
          "get output stream error!", t)
    }
  }
  
  /**
   * 检查是否需要打断下载
   */
  private fun checkIntercept(interceptor: DownloaderInterceptor?) {
    interceptor?.run {
      // Only reached right after a progress callback fires, so the interceptor is polled no more
      // often than progress is reported.
      if (intercept()) {
        throw DownloaderException(4,
            "download fail by downloader interceptor!")
      }
    }
  }
  
  /**
   * 单次下载
   */
  @WorkerThread
  @Suppress("NestedBlockDepth")
  private fun downloadOnce(url: String, startTime: Long, info: DownloaderInfo,
                           initConfig: DownloaderInitConfig) {
    var tempOs: FileOutputStream? = null
    var tempIs: InputStream? = null
    try {
      downloaderStream = getDownloaderStream(url)
      // Checked once the stream exists, so a cancel that arrived while the connection was being
      // created stops the attempt before any data is read.
      if (hasCanceled) {
        throw DownloaderException(5, "download has been canceled!")
      }
      val inputStream: InputStream = downloaderStream!!.getInputStream()
      tempIs = inputStream
      // Bytes go to the temp file first, and the final name appears only after the whole body has
      // been read.
      val outputStream: FileOutputStream = getOutputStream(File(info.fullTempFileName))
      tempOs = outputStream
      val tempFile = File(info.fullTempFileName)
      val buffer = ByteArray(BUFFER_SIZE)
      var len: Int
      var count = 0
      val contentLength: Long = downloaderStream!!.getContentLength()
      var totalLength = 0L
      var tempProcess = 0L
      var tempTime = 0L
      while (inputStream.read(buffer).also { len = it } != -1) {
        outputStream.write(buffer, 0, len)
        count++
        totalLength += len
        // CHECK_COUNT is 63, so the throttle math runs on every 64th read (count 64, 128, ...),
        // which is every 512 KiB when each read fills the 8192-byte buffer.
        if (count and CHECK_COUNT == 0) {
          // 保证首次一定能触发到回调，只需要将上次进度置为0
          val process = if (contentLength > 0) totalLength * 100 / contentLength else 0L
          // Both conditions must hold: at least 3 percentage points and 1200 ms since the last
          // report. tempTime starts at 0, so the time test passes the first time. For example,
          // with contentLength 1,000,000 and totalLength 40,000, process is 4 and the first
          // callback fires. When contentLength is 0 or negative, process stays 0 and only the
          // final callback after the loop is sent.
          val tempTimeNow: Long = System.currentTimeMillis()
          // 回调间隔
          val needBackUp: Boolean = process - tempProcess >= CALLBACK_PROCESS_INTERVAL
            && tempTimeNow - tempTime >= CALLBACK_PROCESS_INTERVAL_TIME
          if (needBackUp) {
            tempProcess = process
            tempTime = tempTimeNow
            initConfig.downloaderListener?.onProgress(
                info.withProcessInfo(totalLength, contentLength, getDownloadTime(startTime)))
            // 回调的时候也检查一遍
            checkIntercept(initConfig.downloaderInterceptor)
          }
        }
      }
      outputStream.flush()
      // 拉到100%一定会回调
      initConfig.downloaderListener?.onProgress(
          info.withProcessInfo(totalLength, contentLength, getDownloadTime(startTime)))
      val dstFile = File(info.fullFileName)
      // How renameTo behaves with an existing target depends on the platform, so the old file is
      // removed first.
      if (dstFile.exists()) {
        dstFile.delete()
      }
      if (tempFile.exists()) {
        tempFile.renameTo(dstFile)
      }
    } catch (t: Throwable) {
      // Failures are turned into DownloaderException so the retry loop can decide from the code
      // alone, and info.deleteAll() runs first on every failure path.
      info.deleteAll()
      when (t) {
        is DownloaderException -> throw t
        is IOException -> throw DownloaderException(3,
            "io exception when download!", t)
        else -> throw DownloaderException(-1,
            "unknown error when download!", t)
      }
    } finally {
      // Runs on success and failure alike; clearing downloaderStream means a later cancelDownload
      // only sets the flag and has no request to cancel.
      DownloaderUtils.closeSafely(tempOs)
      DownloaderUtils.closeSafely(tempIs)
      downloaderStream?.readEnd()
      downloaderStream = null
    }
  }
  
  @Suppress("WeakerAccess")
  fun cancelDownload() {
    hasCanceled = true;
    // Errors from cancelRequest are swallowed. The flag is read when a stream is opened and after
    // an attempt fails, and that failure is then reported as code 5.
    runCatching {
      downloaderStream?.cancelRequest()
    }
  }
  
  /**
   * 网络请求添加重试
   */
  private fun addRepeat(list: ArrayList<String>, item: String, repeatCount: Int) {
    // For example, url A, backUrls [B] and retryCount 2 give [A, A, B, B], so each address gets
    // retryCount consecutive attempts in order.
    for (index in 1..repeatCount) {
      list.add(item)
    }
  }
  
  @Volatile
  private var hasCanceled: Boolean = false
  
  /**
   * 运行在子线程的方法
   */
  @WorkerThread
  private fun startDownloadSubThread(initConfig: DownloaderInitConfig) {
    // nanoTime keeps reported durations independent of wall-clock changes; getDownloadTime
    // converts the difference to milliseconds.
    val startTime = System.nanoTime()
    val info = DownloaderInfo(
      DownloaderUtils.genDownloaderId(initConfig),
      initConfig.url,
      initConfig.savePath,
      initConfig.fileName,
      initConfig.tempFileName)
    
    val urlList = ArrayList<String>()
    addRepeat(urlList, initConfig.url, initConfig.retryCount)
    initConfig.backUrls.forEach {
      addRepeat(urlList, it, initConfig.retryCount)
    }
    initConfig.downloaderListener?.onStart(info.withDownloadTime(getDownloadTime(startTime)))
    // forEachIndexed is inline, so return leaves startDownloadSubThread itself, and the first
    // success or the final failure ends the loop.
    urlList.forEachIndexed { index: Int, url: String ->
      try {
        downloadOnce(url, startTime, info, initConfig)
        initConfig.downloaderListener?.onSuccess(info.withDownloadTime(getDownloadTime(startTime)))
        return
      } catch (e: DownloaderException) {
        // The loop moves on only when this is not the last entry, the code is not in
        // completeCodeList and no cancel was requested. Otherwise onFail is sent once and the
        // thread returns.
        ALogger.d(TAG, "downloader error, index = $index, url = $url", e)
        // 只有最后一个不需要重试，其他的都需要重试
        if (index != urlList.size - 1 && !isCompleteCode(e.code) && !hasCanceled) {
          // 取消时候不需要重试
          // 重试下一次之前先等一下
          runCatching {
            // An interrupted 100 ms pause is swallowed, and the next attempt starts at once.
            Thread.sleep(WAIT_TIME)
          }
        } else {
          // Once cancelled, the failure is reported as code 5, with the error from the attempt
          // kept as the cause.
          if (hasCanceled) {
            initConfig.downloaderListener?.onFail(info.withDownloadTime(getDownloadTime(startTime)),
                DownloaderException(5,
                    "download has been canceled!", e))
          } else {
            initConfig.downloaderListener?.onFail(info.withDownloadTime(getDownloadTime(startTime)),
                e)
          }
          return
        }
      }
    }
  }
  
  /**
   * Converts elapsed nanoseconds to milliseconds; for example, 2,500,000,000 ns gives 2500.
   */
  private fun getDownloadTime(startTime: Long): Long = (System.nanoTime() - startTime) / NANO_UNIT
  
  fun startDownload() {
    ALogger.i(TAG, "startDownload!")
    // Returns at once; the download and every listener call start from the IO executor thread.
    DownloaderExecutors.getDownloadIO().execute {
      startDownloadSubThread(initConfig)
    }
  }
  
}
