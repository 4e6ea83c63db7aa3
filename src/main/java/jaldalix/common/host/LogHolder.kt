package jaldalix.common.host

import android.util.Log

/**
 * The remote-config log: logcat unless a logger is set.
 */
object LogHolder {

    interface Logger {
        fun debug(tag: String, msg: String)
        fun info(tag: String, msg: String)
        fun warn(tag: String, msg: String)
        fun error(tag: String, msg: String)
    }

    class DelegatingLogger : Logger {
        @Volatile
        private var delegate: Logger? = null

        fun setLogger(logger: Logger) {
            delegate = logger
        }

        override fun debug(tag: String, msg: String) {
            delegate?.debug(tag, msg) ?: Log.d(tag, msg)
        }

        override fun info(tag: String, msg: String) {
            delegate?.info(tag, msg) ?: Log.i(tag, msg)
        }

        override fun warn(tag: String, msg: String) {
            delegate?.warn(tag, msg) ?: Log.w(tag, msg)
        }

        override fun error(tag: String, msg: String) {
            delegate?.error(tag, msg) ?: Log.e(tag, msg)
        }
    }

    val logger = DelegatingLogger()
}
