/*
 * Runs full-screen playback of a VideoPlaylist that reaches the activity through a static map,
 * because the Intent carries only an int key. start picks a landscape or reverse-landscape
 * subclass, caches the playlist and launches it. onCreate resolves the playlist lazily and either
 * takes over the player controller of an existing profile-card presenter or initialises its own
 * player. It then wires a PlayControlListener that moves currentIndex, sets a PlaybackConfig and
 * replays. The finished flag links onBackToFloat with onPause and onDestroy, so handing playback
 * to the floating card skips pausing and releasing the player.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui.game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.Surface
import com.bytedance.sdk.open.aweme.openprofile.OpenProfileManager
import com.bytedance.sdk.open.aweme.openprofile.PlayControlListener
import com.bytedance.sdk.open.aweme.openprofile.PlaybackConfig
import com.bytedance.sdk.open.aweme.openprofile.ProfileCardManager
import com.bytedance.sdk.open.aweme.openprofile.VideoPlaylist
import com.bytedance.sdk.open.aweme.openprofile.api.OpenProfileApi
import com.bytedance.sdk.open.aweme.openprofile.videoview.VideoConstant
import com.bytedance.sdk.open.aweme.openprofile.videoview.VideoView
import com.bytedance.sdk.open.aweme.utils.LogUtils
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

open class NewVideoActivity : Activity() {

    /**
     * Resolved on first access from the cache entry whose key is the Intent extra, with 0 as the
     * default key. If there is no entry, an empty playlist is built, and onCreate then reports
     * error 21002 and finishes.
     */
    private val model by lazy {
        val modelId = intent.getIntExtra(EXTRA_PLAY_LIST_MODEL_ID, 0)
        getModelById(modelId) ?: VideoPlaylist.PlaylistBuilder().build()
    }
    private var videoView: VideoView? = null
    /**
     * Set only by onBackToFloat. While it is true, onPause does not pause the player, and
     * onDestroy skips releasing it and closing the card. onDestroy resets it to false.
     */
    private val finished = AtomicBoolean(false)
    /**
     * Filled from a string resource in onCreate. It becomes the invalidMessage of every config
     * whose current item is unavailable.
     */
    private var errorMessage: String = ""

    companion object {
        private const val TAG = "NewVideoActivity"
        private const val EXTRA_PLAY_LIST_MODEL_ID = "PLAY_LIST_MODEL_ID"

        /**
         * Shared across all instances and keyed by model.limit. Starting a second playlist with
         * the same limit replaces the first entry, and onDestroy removes whatever entry sits under
         * that key.
         */
        private val models: ConcurrentHashMap<Int, VideoPlaylist> =
            ConcurrentHashMap<Int, VideoPlaylist>()


        private fun getModelById(modelId: Int): VideoPlaylist? {
            return models[modelId]
        }

        /**
         * Caches the playlist before the launch so the new instance's lazy model can find it. Any
         * exception from building or starting the Intent is only logged, and in that case the
         * cache entry stays in place.
         */
        @JvmStatic
        fun start(context: Context, model: VideoPlaylist) {
            // 根据播放方向选择横屏或反向横屏页面
            val activityImpl: Class<out NewVideoActivity> = when (model.startIndex) {
                // startIndex selects the orientation. A value of 3 gives reverse landscape, 1
                // gives landscape, and 0 follows the caller's current rotation. Any other value
                // falls back to landscape.
                3 -> {
                    ReverseLandscapeVideoActivity::class.java
                }
                1 -> {
                    LandscapeVideoActivity::class.java
                }
                // Auto mode needs an Activity to read the display rotation. Only ROTATION_270 maps
                // to reverse landscape; for example, ROTATION_90 or a non-Activity context both
                // give landscape.
                0 -> kotlin.run autoMode@{
                    if (context !is Activity) {
                        return@autoMode LandscapeVideoActivity::class.java
                    }
                    val wm = context.windowManager
                    val display = wm.defaultDisplay
                    val rotation = display.rotation
                    if (rotation == Surface.ROTATION_270) {
                        return@autoMode ReverseLandscapeVideoActivity::class.java
                    }

                    return@autoMode LandscapeVideoActivity::class.java
                }
                else -> {
                    LandscapeVideoActivity::class.java
                }
            }

            try {
                addToCache(model)
                val intent = Intent(context, activityImpl)
                // The same limit value is used as both the cache key and the extra, which ties
                // this launch to its cached playlist.
                intent.putExtra(EXTRA_PLAY_LIST_MODEL_ID, model.limit)
                context.startActivity(intent)

            } catch (e: Exception) {
                LogUtils.w(TAG, e.message)
            }
        }

        private fun addToCache(model: VideoPlaylist) {
            models[model.limit] = model
        }

        private fun removeFromCache(model: VideoPlaylist) {
            models.remove(model.limit)
        }
    }



    /**
     * Pauses playback only when the phone is ringing. All other call states are ignored.
     */
    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> videoView!!.pause()
                else -> {
                }
            }

            super.onCallStateChanged(state, phoneNumber)
        }
    }

    /**
     * Registers for call-state changes. onDestroy unregisters the same listener instance with
     * LISTEN_NONE.
     */
    private fun registerPhoneListener() {
        val telephonyService: TelephonyManager =
            this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyService.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }





    /**
     * Unregisters this page from OpenProfileManager under the playlist's showOpenId. Passing 0 and
     * 0 to overridePendingTransition turns off the closing animation.
     */
    override fun finish() {
        super.finish()
        OpenProfileManager.getInstance().removePageActivity(model.showOpenId)
        this.overridePendingTransition(0, 0)
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)



        setContentView(DynamicR.getResId("activity_new_video_activity", "layout"))

        // An empty playlist is reported through the listener with code 21002. When there is no
        // current item, an empty id is used. The method returns before the page is registered and
        // before the phone listener is added.
        if (model.videos.size == 0) {
            model.videoStateListener?.onError(
                model.currentItem?.awemeId ?: "", 21002,
                "can't find video"
            )
            finish()
            return
        }

        errorMessage = this.getString(DynamicR.getResId("open_profile_video_invalid_msg", "string"))

        // 把当前 activity 加入到缓存池中
        OpenProfileManager.getInstance().putPageActivity(this, model.showOpenId)







        videoView = findViewById(DynamicR.getResId("video_view", "id"))

        // If a profile-card presenter exists, its player controller is attached and playback is
        // marked as coming from the float window. Otherwise a new player is initialised from the
        // playlist's first non-empty text.
        val ctrl = if (ProfileCardManager.getInstance().presenter != null) {
            model.config.fromFloatWindow = true
            videoView?.attachPlayerController(ProfileCardManager.getInstance().presenter?.getPlayerController(), true)
            videoView?.controller
        } else {
            val firstNonEmptyText = model.firstNonEmptyText ?: ""
            model.config.videoSource = firstNonEmptyText
            val currentItem = model.currentItem
            // For an unavailable current item, the source is cleared and the config is marked
            // invalid with the resource message. The item's own error code and message are also
            // passed to the listener before the player starts.
            if (currentItem != null && !currentItem.isAvailable) {
                model.config.isInvalid = true
                model.config.invalidMessage = errorMessage
                model.config.videoSource = ""
                model.videoStateListener?.onError(
                    currentItem.videoIndex,
                    currentItem.errCode,
                    currentItem.errMsg
                )
            }
            videoView?.initPlayer()
            videoView?.controller
        }

        // These listeners are attached to whichever controller was chosen above. They must be in
        // place before the play calls at the end of onCreate, because the completed path
        // dispatches state 7 through getStateListener.
        ctrl?.setVideoStateListener(model.videoStateListener)
        ctrl?.setStateListener(object : PlayControlListener {
            // Runs on the UI thread. A fresh PlaybackConfig is built for the new index, so no
            // flags from the previous item carry over.
            override fun onNextClick() {
                runOnUiThread {
                    // The index moves only while the next one stays inside the playlist. For
                    // example, with videoCount 3 and currentIndex 2, next is ignored.
                    if (model.currentIndex + 1 < model.videoCount && (model.currentIndex + 1) >= 0) {
                        model.currentIndex += 1
                        val firstNonEmptyText = model.firstNonEmptyText
                        val config = PlaybackConfig()
                        config.videoSource = firstNonEmptyText ?: ""
                        // hasNext and hasPrevious follow from the new index. For example, with
                        // videoCount 3 and currentIndex 1, next gives index 2, hasNext false and
                        // hasPrevious true.
                        config.hasNext = model.currentIndex != model.videoCount.minus(1)
                        config.hasPrevious = model.currentIndex > 0
                        // The float-window button is enabled only for FLOAT_WINDOW mode and a
                        // non-empty source. An unavailable item turns it off again below.
                        config.floatWindowEnabled = !TextUtils.isEmpty(firstNonEmptyText) && model.playMode == OpenProfileApi.PlayMode.FLOAT_WINDOW

                        val currentItem = model.currentItem

                        if (currentItem != null && !currentItem.isAvailable) {
                            config.floatWindowEnabled = false
                            config.isInvalid = true
                            config.invalidMessage = errorMessage
                            config.videoSource = ""
                            model.videoStateListener?.onError(
                                currentItem.videoIndex,
                                currentItem.errCode,
                                currentItem.errMsg
                            )
                        }
                        // The new config is stored on the model before playing, so onBackToFloat
                        // later hands this same config to the presenter.
                        model.config = config
                        videoView?.play(config)
                        if (currentItem != null) {
                            model.videoStateListener?.onNextPlay(currentItem.videoIndex)
                        }
                    }
                }
            }

            // switchToFloat is set before the config is handed over. When there is no presenter
            // yet, a card is shown on the still-living host activity. Setting finished before
            // finish() keeps the player from being paused or released while the card takes over.
            override fun onBackToFloat() {
                model.config.switchToFloat = true
                if (ProfileCardManager.getInstance().presenter == null) {
                    if (ProfileCardManager.getInstance().activityRef?.get() != null) {
                        ProfileCardManager.getInstance().showCard(
                            ProfileCardManager.getInstance().activityRef?.get()!!, model
                        )
                    }
                }
                ProfileCardManager.getInstance().presenter?.setVideoModel(model.config)
                ProfileCardManager.getInstance().reveal()
                finished.set(true)
                finish()
            }

            // This mirrors onNextClick for the previous index. For example, from index 0 the
            // target is -1, which fails the bounds check, so nothing happens.
            override fun onPreviousClick() {
                runOnUiThread {
                    if (model.currentIndex - 1 < model.videoCount && (model.currentIndex - 1) >= 0) {
                        this@NewVideoActivity.model.currentIndex -= 1
                        val firstNonEmptyText = model.firstNonEmptyText
                        val config = PlaybackConfig()
                        config.videoSource = firstNonEmptyText ?: ""
                        config.hasNext = model.currentIndex != model.videoCount.minus(1)
                        config.hasPrevious = model.currentIndex > 0
                        config.floatWindowEnabled = !TextUtils.isEmpty(firstNonEmptyText) && model.playMode == OpenProfileApi.PlayMode.FLOAT_WINDOW

                        val currentItem = model.currentItem

                        if (currentItem != null && !currentItem.isAvailable) {
                            config.floatWindowEnabled = false
                            config.isInvalid = true
                            config.invalidMessage = errorMessage
                            config.videoSource = ""
                            model.videoStateListener?.onError(
                                currentItem.videoIndex,
                                currentItem.errCode,
                                currentItem.errMsg
                            )
                        }
                        model.config = config
                        videoView?.play(config)
                        if (currentItem != null) {
                            model.videoStateListener?.onPrePlay(currentItem.videoIndex)
                        }
                    }
                }
            }

            override fun onCommand(cmd: Int) {
            }

            // State 7 is handled the same way as a next click, with two differences. It mutates
            // the existing model.config in place rather than building a new one, and it sets
            // autoPlayNext. Fields it does not assign keep their earlier values.
            override fun onStateChanged(state: Int) {
                runOnUiThread {
                    when (state) {
                        // 状态 7 时自动播放下一条
                        7 -> {
                            if (model.currentIndex + 1 < model.videoCount && (model.currentIndex + 1) >= 0) {
                                model.currentIndex += 1
                                val firstNonEmptyText = model.firstNonEmptyText ?: ""

                                // config and model.config are the same object, so the invalid-item
                                // writes below through model.config also change what is played.
                                val config = this@NewVideoActivity.model.config
                                config.videoSource = firstNonEmptyText
                                config.autoPlayNext = true
                                config.hasNext = model.currentIndex != model.videoCount.minus(1)
                                config.hasPrevious = model.currentIndex > 0
                                config.floatWindowEnabled =
                                    !TextUtils.isEmpty(firstNonEmptyText) && model.playMode == OpenProfileApi.PlayMode.FLOAT_WINDOW

                                val currentItem = model.currentItem
                                if (currentItem != null && !currentItem.isAvailable) {
                                    this@NewVideoActivity.model.config.isInvalid = true
                                    this@NewVideoActivity.model.config.invalidMessage = errorMessage
                                    this@NewVideoActivity.model.config.floatWindowEnabled = false
                                    this@NewVideoActivity.model.config.videoSource = ""
                                    model.videoStateListener?.onError(
                                        currentItem.videoIndex,
                                        currentItem.errCode,
                                        currentItem.errMsg
                                    )
                                }
                                videoView?.play(config)
                                if (currentItem != null) {
                                    model.videoStateListener?.onNextPlay(currentItem.videoIndex)
                                }

                            } else {
                                // Reaching the last item only logs a message. Nothing is played
                                // again.
                                LogUtils.d(
                                    TAG, "已经在最后一条"
                                )
                            }
                        }
                        else -> {
                        }
                    }
                }

            }

            // This finishes the page before closing the card. Because finished stays false,
            // onDestroy still releases the player and resets ProfileCardManager.
            override fun onCloseClick() {
                this@NewVideoActivity.finish()
                ProfileCardManager.getInstance().close()
            }

            override fun onClick() {
            }

        })

        // The float-window flag is recomputed from the play mode alone, whatever value the
        // controller branch above set.
        model.config.floatWindowEnabled = model.playMode == OpenProfileApi.PlayMode.FLOAT_WINDOW
        // An unfinished controller keeps playing the current item. A completed one advances by
        // sending state 7 through its own listener when another video follows; otherwise the
        // current item is played again.
        if (ctrl != null && !ctrl.isCompleted()) {

            model.config.hasNext = model.currentIndex != model.videoCount.minus(1)
            model.config.hasPrevious = model.currentIndex > 0
            videoView?.play(model.config)
        } else {
            // This check uses videos.size, while the bounds checks inside the listener use
            // videoCount.
            if (model.currentIndex + 1 < model.videos.size) {
                ctrl?.getStateListener()?.onStateChanged(7)
            } else {
                model.config.hasNext = model.currentIndex != model.videoCount.minus(1)
                model.config.hasPrevious = model.currentIndex > 0
                videoView?.play(model.config)
            }

        }

        // Call monitoring starts only after playback is set up.
        registerPhoneListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // getAndSet clears the flag as it reads it. After a hand-off to the float window, this
        // skips the CLOSE action, the release and the card reset. The same path is taken when no
        // view was found.
        if (finished.getAndSet(false) || videoView == null) {

        } else {
            // CLOSE is reported only in FULLSCREEN mode. The player is released and the card is
            // closed and reset in every mode.
            if (model.playMode == OpenProfileApi.PlayMode.FULLSCREEN) {
                model.videoStateListener?.onVideoAction(VideoConstant.VideoActionType.CLOSE)
            }
            videoView?.release()
            ProfileCardManager.getInstance().close()
            ProfileCardManager.reset()
        }

        // The cache entry is removed and the call-state listener is detached on every destroy,
        // including after a hand-off to the float window.
        removeFromCache(model)
        val telephonyService: TelephonyManager =
            this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyService.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    override fun onPause() {
        super.onPause()
        // Pausing is skipped once playback has been handed to the float window, so the shared
        // player keeps running.
        if (finished.get()) {
        } else {
            videoView!!.pause()
        }
    }

    /**
     * Resumes the player each time the page comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        videoView!!.resume()
    }
}
