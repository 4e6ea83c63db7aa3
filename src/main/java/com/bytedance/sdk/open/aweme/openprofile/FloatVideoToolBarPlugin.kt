/*
 * Video plugin that lazily builds the floating toolbar and relays events between the player and
 * it. Event 200 creates the toolbar inside the gesture view and maps its callbacks to host
 * commands. Event 202 shows or hides it by the fullscreen flag, and 102, 103 and 104 forward
 * pause, play and pause-if-playing. Every event is still handed to the base class.
 */
package com.bytedance.sdk.open.aweme.openprofile

import android.util.Log

class FloatVideoToolBarPlugin : BaseVideoPlugin() {
    private val tag = "video_FloatVideoToolBarPlugin"

    private var plugin: FloatVideoToolBar? = null

    /**
     * Creates the toolbar only once; until event 200 arrives, plugin is null and the other events
     * do nothing.
     */
    private fun ensureToolBar() {
        if (plugin == null) {
            plugin = FloatVideoToolBar().apply {
                attach(context, gestureView)
                toolBarListener = object : FloatVideoToolBar.ToolBarListener {
                    override fun onFullScreenClick() {
                        host.sendCommand(1003)
                    }

                    override fun onPlayStateChanged(isPlaying: Boolean) {
                        // The toolbar's new state picks the command: 2007 when playing, 2008 when
                        // paused.
                        host.sendCommand(if (isPlaying) 2007 else 2008)
                    }

                    override fun onCloseClick() {
                        host.sendCommand(1008)
                    }
                }
            }
        }
    }

    override fun onInterceptEvent(event: VideoEvent?): Boolean {
        event ?: return super.onInterceptEvent(event)
        Log.d(tag, "handleVideoEvent: ${event.type}")
        when (event.type) {
            200 -> {
                ensureToolBar()
            }

            202 -> {
                val isFullscreen = event.data.getBoolean("fullscreen")
                // The toolbar is shown outside fullscreen and hidden inside it.
                plugin?.setVisible(!isFullscreen)
            }

            //用户控制暂停恢复不, 显示播放按钮
            102 -> plugin?.sendPauseMsg()
            103 -> plugin?.sendPlayMsg()
            104 -> plugin?.sendPauseIfPlayingMsg()
        }
        return super.onInterceptEvent(event)
    }
}
