/*
 * Holds one floating video card, a FloatVideoView, for an Activity behind a lazily created,
 * process-wide instance. showCard builds the presenter without showing it. reveal marks the card
 * active and creates and shows its view. pause, resume, dismiss, moveToForeground and
 * moveToBackground only act while the card is active. close tells the playlist's listener CLOSE,
 * releases the presenter and drops it along with the Activity reference. Companion fields hold
 * flags and a pending position that are shared across calls.
 */
package com.bytedance.sdk.open.aweme.openprofile

import android.app.Activity
import com.bytedance.sdk.open.aweme.openprofile.videoview.VideoConstant
import java.lang.ref.WeakReference

class ProfileCardManager {
    // 弱引用Activity对象
    var activityRef: WeakReference<Activity>? = null
    var presenter: FloatVideoView? = null
    var active = false

    fun showCard(
        activity: Activity,
        model: VideoPlaylist,
    ) {
        // Calling showCard again replaces the presenter without releasing the previous one.
        activityRef = WeakReference(activity)
        presenter = FloatVideoView(activity, model)
        presenter?.onVideoChanged(model.config)
        // The pending size is written into model.position only after the presenter has been built
        // from model and its config applied.
        pendingLayoutSize?.let {
            model.position = it
        }
    }

    fun close() {
        // The listener is fetched while the presenter still exists, because the presenter is
        // released and set to null below.
        val callback = presenter?.playListModel?.videoStateListener
        callback?.onVideoAction(VideoConstant.VideoActionType.CLOSE)
        presenter?.release()
        active = false
        activityRef?.clear()
        presenter = null
    }

    fun pause() {
        if (active) {
            presenter?.enterFullScreen()
        }
    }

    fun resume() {
        if (active) {
            presenter?.exitFullScreen()
        }
    }

    fun isActive() = active

    /** What the float window plays now. */
    fun getCardSettings(): PlaybackConfig? = presenter?.playListModel?.config

    fun getVideoController(): FloatVideoController? {
        return presenter?.getVideoController()
    }

    fun dismiss() {
        if (active) {
            // active is cleared before dismissing, so repeat calls do nothing; the presenter is
            // kept, so a later reveal can recreate its view.
            active = false
            presenter?.dismiss()
        }
    }

    fun moveToForeground() {
        if (active) {
            presenter?.pausePlayback()
        }
    }

    fun moveToBackground() {
        if (active) {
            presenter?.resumePlayback()
        }
    }

    fun reveal() {
        // The active guard stops createView and show from running twice for the same card.
        if (!active) {
            active = true
            presenter?.createView()
            presenter?.show()
        }
    }

    companion object {
        @JvmField
        val companion = this

        fun getInstance() = getSharedInstance()

        @Volatile
        private var instance: ProfileCardManager? = null
        var resumeFlag = false
        var defaultEnabled = true
        /**
         * Read by showCard and cleared by reset.
         */
        var pendingLayoutSize: Pair<Int, Int>? = null
        const val minDistance = 10f
        const val maxDistance = 20f

        /**
         * Restores the companion flags to their defaults without touching the shared instance.
         */
        fun reset() {
            resumeFlag = false
            defaultEnabled = true
            pendingLayoutSize = null
        }

        @JvmStatic
        fun getSharedInstance(): ProfileCardManager {
            // Double-checked locking on the @Volatile field creates at most one instance across
            // threads.
            if (instance == null) {
                synchronized(ProfileCardManager::class.java) {
                    if (instance == null) {
                        instance = ProfileCardManager()
                    }
                }
            }
            return instance!!
        }
    }
}
