/*
 * Callbacks the adapter fires for reselect, manage and mode-selection taps.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui

/**
 * Callbacks from ShowModeAdapter.
 */
interface ShowModeListener {
    fun onReelectClick()
    fun onManageClick()
    fun onShowModeSelected(showMode: ShowMode)
}
