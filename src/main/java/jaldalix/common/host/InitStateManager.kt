package jaldalix.common.host

import java.util.concurrent.CopyOnWriteArrayList

/**
 * State of the SDK init, in order: prepared at app start, then pre-init, AppLog (device id),
 * after the device id, and the result.
 */
object InitStateManager {

    enum class InitState {
        IDLE,
        PREPARING,
        PREPARED,
        INITIALIZING_PRE_INIT,
        INITIALIZING_APPLOG,
        INITIALIZING_AF_DID_GOT,
        INITIALIZED_SUCCESS
    }

    interface InitStateListener {
        fun onStateChanged(state: InitState)
    }

    private val listeners = CopyOnWriteArrayList<InitStateListener>()

    @Volatile
    var currentState: InitState = InitState.IDLE
        private set

    fun addListener(listener: InitStateListener) {
        listeners.addIfAbsent(listener)
    }

    fun transitionTo(state: InitState) {
        currentState = state
        listeners.forEach { it.onStateChanged(state) }
    }

    fun isIdle() = currentState == InitState.IDLE

    fun isPreparing() = currentState == InitState.PREPARING

    fun isPreInitStage() = currentState == InitState.INITIALIZING_PRE_INIT

    fun isAppLogInitStage() = currentState == InitState.INITIALIZING_APPLOG

    fun isAfterDidStage() = currentState == InitState.INITIALIZING_AF_DID_GOT

    fun isInitializedSuccess() = currentState == InitState.INITIALIZED_SUCCESS
}
