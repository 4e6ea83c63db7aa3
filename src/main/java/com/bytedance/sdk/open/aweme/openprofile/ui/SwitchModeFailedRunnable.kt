package com.bytedance.sdk.open.aweme.openprofile.ui

import android.widget.Toast

/**
 * The switch failed: the row goes back to unselected and a toast says so.
 */
class SwitchModeFailedRunnable(private val callback: ShowModeDialog.SwitchModeTask.SwitchModeCallback) : Runnable {
    override fun run() {
        val task = callback.task
        task.dialog.adapter?.updateSelection(task.showMode, false)
        Toast.makeText(task.dialog.context, "切换失败", Toast.LENGTH_SHORT).show()
    }
}
