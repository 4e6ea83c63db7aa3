package jaldalix.common.host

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
}
