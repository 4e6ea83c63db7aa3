package com.bytedance.sdk.open.aweme.openprofile.ui

/**
 * The server took the new mode: its row becomes the selected one and the dialog keeps it as the
 * current mode. A false answer counts as a failure.
 */
class SwitchModeSuccessRunnable(
    private val callback: ShowModeDialog.SwitchModeTask.SwitchModeCallback,
    private val result: Boolean?
) : Runnable {
    override fun run() {
        if (result != true) {
            SwitchModeFailedRunnable(callback).run()
            return
        }
        val task = callback.task
        task.dialog.adapter?.updateSelection(task.showMode, true)
        task.dialog.currentShowMode = task.showMode.mode
    }
}
