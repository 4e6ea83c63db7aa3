/*
 * Forwards log calls from the Zeus library's IZeusLogger interface to HostLogger at the matching
 * level. It prefixes each tag with "[z_log]" so these entries can be told apart from the host's
 * own. A null tag becomes "[z_log]null" and a null message becomes the text "null", because both
 * pass through string conversion.
 */
package jaldalix.common.host

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.log.IZeusLogger

/**
 * @Description 把Host的Logger逻辑代理到Zeus
 */
class ZeusLoggerAdapter internal constructor() : IZeusLogger {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The error level keeps the throwable. For tag "Load" and message "failed", HostLogger.logE
     * receives "[z_log]Load", "failed" and e.
     */
    override fun e(tag: String?, message: String?, e: Throwable?) {
        if (PatchProxy.proxy(arrayOf(tag, message, e), this, changeQuickRedirect, false, "808091e48d8fe93c432cd6d940daaa10") != null) {
            return
        }
        HostLogger.logE("[z_log]${tag}", message.toString(), e)
    }

    override fun i(tag: String?, message: String?) {
        if (PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, "b431914301334f3ee4059dc61607c79d") != null) {
            return
        }
        HostLogger.logI("[z_log]${tag}", message.toString())
    }

    override fun v(tag: String?, message: String?) {
        if (PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, "49065ab4e21a6e7d3904caf84395fe87") != null) {
            return
        }
        HostLogger.logV("[z_log]${tag}", message.toString())
    }

    override fun w(tag: String?, message: String?) {
        if (PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, "fcda64a2e3ae0961804e8fc7fa200de9") != null) {
            return
        }
        HostLogger.logW("[z_log]${tag}", message.toString())
    }

    /**
     * This warning overload also passes the throwable; the two-argument w above sends none.
     */
    override fun w(tag: String?, message: String?, e: Throwable?) {
        if (PatchProxy.proxy(arrayOf(tag, message, e), this, changeQuickRedirect, false, "1492ab8adf93816e4b8991d6b0be5252") != null) {
            return
        }
        HostLogger.logW("[z_log]${tag}", message.toString(), e)
    }
}
