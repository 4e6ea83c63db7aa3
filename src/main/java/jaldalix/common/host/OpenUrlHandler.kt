/*
 * Passes an incoming URL to a fixed list of handlers after rejecting blank or unparsable input and
 * ignoring repeats of the same string within 500 ms.
 */
package jaldalix.common.host

import android.net.Uri
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

/**
 * OpenURL 处理器
 */
object OpenUrlHandler {

    private const val TAG = "OpenURLHandler"

    // 去重窗口：500ms 内相同 URL 不重复处理
    private const val DUPLICATE_WINDOW_MS = 500L

    private val HANDLERS = listOf(
        UgPreResolver()
    )

    // 处理过的 URL -> 时间戳
    private val recentUrlTimes = mutableMapOf<String, Long>()

    /**
     * 处理 OpenURL
     * @return 是否有处理器处理了该 URL
     */
    fun handleUrl(url: String?): Boolean {
        ALogger.i(TAG, "handle url, url: $url")

        if (url.isNullOrBlank()) {
            ALogger.w(TAG, "handle url error! url is empty!")
            return false
        }

        val uri = runCatching { Uri.parse(url) }.getOrElse {
            ALogger.w(TAG, "handle url error! url is invalid!")
            return false
        }

        val now = System.currentTimeMillis()
        recentUrlTimes[url]?.let { lastTime ->
            if (now - lastTime < DUPLICATE_WINDOW_MS) {
                ALogger.i(TAG, "ignore duplicate url within 500ms: $url")
                return false
            }
        }
        // Only accepted calls update the time. Calls at 1000, 1300 and 1600 ms handle the first,
        // ignore the second and handle the third, since 1600 − 1000 is 500.
        recentUrlTimes[url] = now

        // any stops at the first handler that returns true.
        return HANDLERS.any { handler ->
            handler.shouldHandleZlink(uri)
        }
    }
}
