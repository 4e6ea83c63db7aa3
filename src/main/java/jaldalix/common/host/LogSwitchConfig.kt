package jaldalix.common.host

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData

/**
 * Whether the SDK logs in debug form, read once from the config's debug flag.
 */
object LogSwitchConfig {
    @Volatile
    private var initialized = false

    @Volatile
    var debuggable = false
        private set

    fun ensureInitialized() {
        if (!initialized) {
            debuggable = CommonCoreData.getInstance().config?.debugMode ?: false
            initialized = true
        }
    }

    /** A debuggable app build, or the config's debug flag. */
    fun isDebuggable(context: Context): Boolean {
        ensureInitialized()
        return debuggable || (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /** Logger's level: debug lines in debug mode, else from info up. */
    fun getLogLevel(context: Context): Int = if (isDebuggable(context)) Log.DEBUG else Log.INFO
}
