/*
 * Declares a recorder that is given size, density, an output path and a MediaProjection. It is
 * started with a callback that takes a String result, and stopped on request.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api.internal

import android.media.projection.MediaProjection

import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordCallback

interface RecordHandler {
    fun setConfig(width: Int, height: Int, dpi: Int, output: String)
    fun setMediaProject(projection: MediaProjection)
    fun startRecorder(listener: RecordCallback<String>)
    fun stopRecord()
}
