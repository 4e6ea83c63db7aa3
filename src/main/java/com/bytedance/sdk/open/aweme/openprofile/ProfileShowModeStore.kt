package com.bytedance.sdk.open.aweme.openprofile

/**
 * Store that keeps the show mode of each openId.
 *
 * Maintains [ShowModeState.curShowMode] per openId; multiple listeners can be attached.
 */
class ProfileShowModeStore private constructor() {

    private val stateByOpenId = HashMap<String, ShowModeState>()

    /**
     * Get the openId's current show mode.
     * Returns null if not found.
     */
    fun getShowMode(openId: String): String? = stateByOpenId[openId]?.curShowMode

    /**
     * Remove the openId's [ShowModeState], including its show mode.
     */
    fun removeState(openId: String) {
        // Listeners are dropped along with the mode, so a later setShowMode starts again with
        // none.
        stateByOpenId.remove(openId)
    }

    /**
     * Remove the openId's listener, keeping the show mode.
     * Ignore if not found.
     */
    fun removeShowModeListener(openId: String, listener: ShowModeListener?) {
        listener ?: return
        stateByOpenId[openId]?.listeners?.remove(listener)
    }

    /**
     * Add a listener for the openId, so that when the show mode is changed, [listener] will receive the callback.
     * Ignored if no state exists for the openId.
     *
     * NOTE: [ShowModeListener.onModeChanged] is triggered only when the show mode changes
     * or the force flag is true.
     */
    fun addShowModeListener(openId: String, listener: ShowModeListener?) {
        listener ?: return
        stateByOpenId[openId]?.let { state ->
            if (!state.listeners.contains(listener)) {
                state.listeners.add(listener)
            }
        }
    }

    /**
     * Set [force] to true to trigger [ShowModeListener.onModeChanged]
     * even if the show mode remains unchanged.
     */
    fun setShowMode(openId: String, showMode: String, force: Boolean = false) {
        // 1. Limit the value of showMode.
        if (!showModes.contains(showMode)) {
            // An unknown mode is dropped without being stored or notified. The empty string is an
            // accepted mode.
            return
        }

        // 2. Only notify onModeChanged (and compare if showMode has changed) if a state already exists
        // for the openId, otherwise just store showMode.
        stateByOpenId[openId]?.let { state ->
            state.changeMode(showMode, force)
        } ?: run {
            // A new state starts with no listeners, so the first set for an openId never notifies.
            // addListener calls made before it are ignored.
            stateByOpenId[openId] = ShowModeState(openId, showMode)
        }
    }

    /**
     * Current show mode and listeners of one openId.
     */
    class ShowModeState(val openId: String, curShowMode: String = "") {
        var curShowMode: String = curShowMode

        val listeners = ArrayList<ShowModeListener>()

        /**
         * Stores [showMode] and notifies the listeners when it differs from the old one or [force] is true.
         */
        fun changeMode(showMode: String, force: Boolean) {
            val showModeOld = this.curShowMode
            // The mode is stored before listeners run, so getShowMode inside onModeChanged already
            // returns the new value.
            this.curShowMode = showMode
            // Going from "latest" to "latest" notifies only when force is true. Going from
            // "latest" to "hottest" calls onModeChanged("latest", "hottest").
            if (showModeOld != showMode || force) {
                // Listeners must not add or remove listeners for this openId from inside
                // onModeChanged, because the list is being iterated.
                listeners.forEach {
                    it.onModeChanged(showModeOld, showMode)
                }
            }
        }
    }

    /**
     * Notified when the show mode of an openId changes.
     */
    interface ShowModeListener {
        fun onModeChanged(showModeOld: String, showModeNew: String)
    }

    companion object {

        private const val EMPTY_MODE = ""

        val instance: ProfileShowModeStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ProfileShowModeStore()
        }

        val showModes: List<String> = mutableListOf(
            EMPTY_MODE,
            "custom",
            "latest",
            "hottest"
        )
    }
}
