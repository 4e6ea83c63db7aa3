package com.bytedance.sdk.open.aweme.openprofile.ui

/**
 * A mode was chosen while another switch was still loading: the choice is dropped, so its row
 * leaves the loading state.
 */
class SwitchModeStartedRunnable(private val task: ShowModeDialog.SwitchModeTask) : Runnable {
    override fun run() {
        task.dialog.adapter?.updateSelection(task.showMode, false)
    }
}
