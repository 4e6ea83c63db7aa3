/*
 * Describes one recorded video for Gson, mapping each Kotlin property to a snake_case JSON key,
 * with the record time, duration and size held as Long values.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api.model

import com.google.gson.annotations.SerializedName
import jaldalix.android.support.annotation.Keep

@Keep
data class Video(
    @SerializedName("record_time")
    val recordTime: Long,
    @SerializedName("video_duration")
    val videoDuration: Long,
    @SerializedName("video_path")
    val videoPath: String,
    @SerializedName("video_name")
    val videoName: String,
    @SerializedName("video_size")
    val videoSize: Long,
)
