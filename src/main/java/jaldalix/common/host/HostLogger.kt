package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

/**
 * The host's log, for lines of other components (the plug-in platform) handed to the host.
 */
object HostLogger {
    fun logE(tag: String, msg: String, tr: Throwable?) = ALogger.e(tag, msg, tr)
    fun logI(tag: String, msg: String) = ALogger.i(tag, msg)
    fun logV(tag: String, msg: String) = ALogger.d(tag, msg)
    fun logW(tag: String, msg: String) = ALogger.w(tag, msg)
    fun logW(tag: String, msg: String, tr: Throwable?) = ALogger.w(tag, msg, tr)
}
