package jaldalix.common.host

/**
 * The SDK's settings: the timeouts of the init-switch request's tries.
 */
class SettingsProvider {
    class Settings(val initSwitchTimeouts: List<Long>)

    private val settings = Settings(listOf(3000L, 5000L, 10000L))

    fun getSettings(): Settings = settings

    companion object {
        val instance = SettingsProvider()
    }
}
