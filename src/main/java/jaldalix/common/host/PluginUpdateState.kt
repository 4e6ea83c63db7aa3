/*
 * Describes one snapshot of a plugin update as an immutable value: a numeric state code, a
 * progress value and optional text. The companion factories fill in the right code and defaults
 * for each stage. The instance predicates compare the code against the same constants, so callers
 * can build and test states without raw numbers.
 */
package jaldalix.common.host

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * As a data class, two snapshots are equal when state, progress and info all match. For example,
 * createDownloading(40) equals PluginUpdateState(STATE_DOWNLOADING, 40, null).
 */
data class PluginUpdateState(
        val state: Int,
        val progress: Int = 0,
        val info: String? = null
) {

    companion object {
        /**
         * These are state codes 1 to 5. The state field accepts any Int, and only these values can
         * make a predicate below return true.
         */
        const val STATE_IDLE = 1
        const val STATE_FAILED = 2
        const val STATE_DOWNLOADING = 3
        const val STATE_INSTALLED = 4
        const val STATE_CANCELED = 5

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun createFailed(info: String? = null): PluginUpdateState {
            val result = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "7cb941e90b0c8dde8022c8fa3de11b72")
            if (result != null) {
                return result.result as PluginUpdateState
            }
            return PluginUpdateState(STATE_FAILED, info = info)
        }

        fun createCanceled(info: String?): PluginUpdateState {
            val result = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "a884d4164d2034760cc37be608f75055")
            if (result != null) {
                return result.result as PluginUpdateState
            }
            return PluginUpdateState(STATE_CANCELED, info = info)
        }

        fun createIdle(): PluginUpdateState {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "6b7a105996d7833da4062040c332c151")
            if (result != null) {
                return result.result as PluginUpdateState
            }
            return PluginUpdateState(STATE_IDLE)
        }

        fun createInstalled(): PluginUpdateState {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "9c545f85617631b8eabdad5de68563b0")
            if (result != null) {
                return result.result as PluginUpdateState
            }
            // Only the installed state sets progress to 100; failed, canceled and idle keep the
            // default of 0.
            return PluginUpdateState(STATE_INSTALLED, progress = 100)
        }

        /**
         * Progress is stored as given, with no range check.
         */
        fun createDownloading(progress: Int, info: String? = null): PluginUpdateState {
            val result = PatchProxy.proxy(arrayOf(progress, info), this, changeQuickRedirect, false, "41d8a928c076eecda649754fae4dd2ec")
            if (result != null) {
                return result.result as PluginUpdateState
            }
            return PluginUpdateState(STATE_DOWNLOADING, progress = progress, info = info)
        }
    }

    fun isDownloading(): Boolean {
        return state == STATE_DOWNLOADING
    }

    fun isInstalled(): Boolean {
        return state == STATE_INSTALLED
    }

    fun isIdle(): Boolean {
        return state == STATE_IDLE
    }

    fun isFailed(): Boolean {
        return state == STATE_FAILED
    }
}
