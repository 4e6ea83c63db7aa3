/*
 * Holds one playback session: the video list, current and start indexes, play mode, listener, open
 * id and a config, plus an id drawn from a process-wide counter. Instances come only from
 * PlaylistBuilder, which collects the values and assigns them in build. The current item and its
 * first non-empty URL are read through currentIndex and are null when it is out of range.
 */
package com.bytedance.sdk.open.aweme.openprofile

import android.text.TextUtils
import com.bytedance.sdk.open.aweme.openprofile.api.OpenProfileApi
import com.bytedance.sdk.open.aweme.openprofile.api.VideoStateListener
import java.util.concurrent.atomic.AtomicInteger

class VideoPlaylist private constructor() {

    companion object {

        /**
         * Created once under a lock and starting at 1, so the first id handed out is 2 and each
         * later one is one higher.
         */
        private val counterLazy: Lazy<AtomicInteger> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AtomicInteger(1)
        }

        private fun getCounter(): AtomicInteger {
            return counterLazy.value
        }

        @JvmStatic
        fun nextId(): Int {
            return getCounter().incrementAndGet()
        }
    }

    // id taken from the shared counter on first access
    val playbackId: Int by lazy { nextId() }
    /**
     * Returns the same value as playbackId, so reading it also fixes the id if none was taken yet.
     */
    val limit: Int get() = playbackId

    var videos: ArrayList<VideoInfoItem> = arrayListOf()
        private set
    var currentIndex: Int = 0
    var startIndex: Int = 0
        private set

    val videoCount: Int get() = videos.size

    var videoStateListener: VideoStateListener? = null
        private set
    var playMode: OpenProfileApi.PlayMode? = null
    var position: Pair<Int, Int>? = null

    var showOpenId: String = ""
        private set

    var config: PlaybackConfig = PlaybackConfig()

    /**
     * getOrNull turns an index past either end, or any index on an empty list, into null instead
     * of throwing.
     */
    val currentItem: VideoInfoItem? get() = videos.getOrNull(currentIndex)
    /**
     * Null when there is no current item, when its URL list is null, or when every URL is null or
     * empty; otherwise the earliest non-empty one.
     */
    val firstNonEmptyText: String? get() =
        videos.getOrNull(currentIndex)?.videoUrls?.firstOrNull { !TextUtils.isEmpty(it) }

    class PlaylistBuilder {
        private var orientation: Int = 0
        private var videos: ArrayList<VideoInfoItem> = arrayListOf()
        private var videoIndex: Int = 0
        private var playMode: OpenProfileApi.PlayMode? = null
        private var listener: VideoStateListener? = null
        private var showOpenId: String = ""

        fun setScreenOrientation(screenOrientation: Int): PlaylistBuilder {
            orientation = screenOrientation
            return this
        }

        fun setPlayMode(playMode: OpenProfileApi.PlayMode): PlaylistBuilder {
            this.playMode = playMode
            return this
        }

        fun setListener(listener: VideoStateListener): PlaylistBuilder {
            this.listener = listener
            return this
        }

        fun setShowOpenId(showOpenId: String): PlaylistBuilder {
            this.showOpenId = showOpenId
            return this
        }

        fun setVideos(videos: ArrayList<VideoInfoItem>): PlaylistBuilder {
            // The list is kept by reference, so the built playlist shares it with the caller.
            this.videos = videos
            return this
        }

        fun setVideoIndex(videoIndex: Int): PlaylistBuilder {
            this.videoIndex = videoIndex
            return this
        }

        /**
         * position and config are not set here, so the playlist keeps null and a default
         * PlaybackConfig; startIndex receives the orientation value.
         */
        fun build(): VideoPlaylist {
            return VideoPlaylist().apply {
                videos = this@PlaylistBuilder.videos
                currentIndex = videoIndex
                this.videoStateListener = listener
                this.showOpenId = this@PlaylistBuilder.showOpenId
                startIndex = orientation
                currentIndex = videoIndex
                this.playMode = this@PlaylistBuilder.playMode
            }
        }
    }
}
