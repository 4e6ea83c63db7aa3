/*
 * Overlay of play/pause, full-screen and close buttons for a floating video, whose visibility and
 * icon changes go through a PluginHandler message queue. attach looks up the three buttons, hooks
 * clicks and a touch listener, and starts with the root hidden. A tap on the root shows the
 * buttons and, while playing, posts a hide after three seconds. Outside callers post pause, play
 * or pause-if-playing messages that update the icon and the auto-hide. Clicks reach a
 * ToolBarListener as full-screen, close or the new play state.
 */
package com.bytedance.sdk.open.aweme.openprofile

import android.content.Context
import android.os.Message
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

/**
 * not a plugin, just to compose video tool bar view
 */
class FloatVideoToolBar : BaseOverlayView(), View.OnClickListener, PluginHandler.HandlerCallback {

    private val msgHide = 1002
    private val msgPause = 1003
    private val msgPlay = 1004
    private val msgPauseIfPlaying = 1005

    interface ToolBarListener {
        fun onFullScreenClick()
        fun onPlayStateChanged(isPlaying: Boolean)

        fun onCloseClick()
    }

    /**
     * Carries the delayed hide and the pause/play messages; handleMessage below is its callback.
     */
    val handler = PluginHandler(this)

    var toolBarListener: ToolBarListener? = null

    /**
     * Drives the icon: true shows the pause drawable, false the play drawable.
     */
    var playing = true

    var dragged = false

    /**
     * Set by an external pause so that the next play/pause click restarts the auto-hide timer.
     */
    var waitingAutoHide = false

    var playPauseView: ImageView? = null

    var fullScreenView: ImageView? = null

    var closeView: ImageView? = null

    /**
     * Built on first read from the three view fields, so it must not be read before attach assigns
     * them; later reassignments of those fields aren't seen.
     */
    private val views: Array<View?> by lazy {
        arrayOf(playPauseView, fullScreenView, closeView)
    }

    override fun attach(context: Context?, parent: ViewGroup?) {
        super.attach(context, parent)
        val foundRoot = view ?: return
        playPauseView = foundRoot.findViewById(DynamicR.getResId("float_video_play_pause_iv", "id"))
        playPauseView?.setOnClickListener(this)
        fullScreenView =
            view?.findViewById(DynamicR.getResId("float_video_full_screen_iv", "id"))
        fullScreenView?.setOnClickListener(this)
        closeView =
            view?.findViewById(DynamicR.getResId("float_video_close_iv", "id"))
        closeView?.setOnClickListener(this)

        setupTouchListener()

        // The root starts hidden; setControlsVisible only toggles the child buttons, never this
        // root.
        view?.visibility = View.GONE
    }

    /**
     * control can show when controller itself is visible
     */
    private fun setControlsVisible(visibility: Boolean) {
        // Showing the controls drops any pending hide, so a caller that wants them to vanish again
        // must schedule a new one.
        if (visibility) cancelAutoHide()

        getToolBarViews().forEach {
            it?.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    private fun updatePlayIcon(playing: Boolean) {
        this.playing = playing
        playPauseView?.setImageResource(getPlayIconRes())
    }

    private fun getToolBarViews(): Array<View?> {
        return views
    }


    private fun getPlayIconRes(): Int {
        return DynamicR.getResId(
            if (playing) "open_profile_float_video_pause_icon" else "open_profile_float_video_play_icon",
            "drawable"
        )
    }

    private fun setupTouchListener() {
        view?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                event?.let {
                    Log.d("floatplugin", it.action.toString())
                }
                return when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        dragX = 0f
                        dragY = 0f
                        lastX = event.rawX
                        lastY = event.rawY
                        downTime = System.currentTimeMillis()
                        // Returning true on DOWN keeps the following MOVE and UP events coming to
                        // this listener.
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Absolute steps are summed, so back-and-forth motion adds up: 15 px right
                        // then 15 px left gives dragX 30 even though the finger ends where it
                        // started.
                        dragX += Math.abs(event.rawX - lastX)
                        dragY += Math.abs(event.rawY - lastY)
                        lastX = event.rawX
                        lastY = event.rawY
                        dragged = true
                        false
                    }
                    MotionEvent.ACTION_UP -> {
                        duration = System.currentTimeMillis() - downTime
                        // a long touch that was dragged far is not a tap
                        if (duration > 200 && (dragX > 20 || dragY > 20)) {
                            return false
                        }
                        // Both limits must be exceeded to reject: a 150 ms touch that moved 100
                        // px, or a 500 ms touch that moved 10 px, still counts as a tap.
                        setControlsVisible(true)
                        // Each tap restarts the three-second timer, since setControlsVisible(true)
                        // cancelled the previous one; nothing is scheduled while paused or after
                        // an external pause.
                        if (!waitingAutoHide && playing) {
                            scheduleAutoHide()
                        }
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        false
                    }
                    else -> {
                        false
                    }
                }

            }

            private var dragX = 0f
            private var dragY = 0f
            private var lastX = 0f
            private var lastY = 0f
            private var downTime = 0L
            private var duration = 0L
        })
    }

    private fun scheduleAutoHide() {
        // Posts a hide only if the play/pause button is shown; msgHide arrives 3000 ms later
        // unless cancelled first.
        if (playPauseView?.visibility == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(msgHide, 3000)
        }
    }

    private fun cancelAutoHide() {
        handler.removeMessages(msgHide)
    }

    fun sendPauseMsg() {
        handler.sendEmptyMessage(msgPause)
    }

    fun sendPauseIfPlayingMsg() {
        handler.sendEmptyMessage(msgPauseIfPlaying)
    }

    fun sendPlayMsg() {
        handler.sendEmptyMessage(msgPlay)
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            msgHide -> {
                setControlsVisible(false)
            }
            msgPause -> {
                // An external pause leaves the controls up with the play icon and no hide pending;
                // the flag lets the next button click restart the timer.
                waitingAutoHide = true
                updatePlayIcon(false)
                setControlsVisible(true)
            }
            msgPlay -> {
                updatePlayIcon(true)
                waitingAutoHide = false
                setControlsVisible(true)
                scheduleAutoHide()
            }

            // Acts only while the icon still says playing, and unlike msgPause it clears
            // waitingAutoHide, so the next click schedules no hide.
            msgPauseIfPlaying -> {
                if (playing) {
                    updatePlayIcon(false)
                    waitingAutoHide = false
                    setControlsVisible(true)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Hidden buttons ignore clicks, so a click delivered after the auto-hide does nothing.
        if (v == null || v.visibility == View.GONE) return
        when (v.id) {
            // Ids are resolved by name at runtime, so each branch compares against a lookup rather
            // than a constant.
            DynamicR.getResId("float_video_play_pause_iv", "id") -> {
                // Example: while playing, a click flips playing to false, shows the play icon,
                // cancels the pending hide and reports false to the listener.
                updatePlayIcon(!playing)
                if (!playing) {
                    cancelAutoHide()
                }
                toolBarListener?.onPlayStateChanged(playing)
                if (waitingAutoHide) {
                    waitingAutoHide = false
                    scheduleAutoHide()
                }
            }

            DynamicR.getResId("float_video_full_screen_iv", "id") -> {
                toolBarListener?.onFullScreenClick()
            }

            DynamicR.getResId("float_video_close_iv", "id") -> {
                toolBarListener?.onCloseClick()
            }
            else -> {
            }
        }
    }

    /**
     * Layout and root id are looked up by name through DynamicR each time they are requested.
     */
    override fun getLayoutId(): Int {
        return DynamicR.getResId("float_video_tool_bar_layout", "layout")
    }

    override fun getViewId(): Int {
        return DynamicR.getResId("float_video_tool_bar_layout", "id")
    }


}
