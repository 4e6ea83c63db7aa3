package com.bytedance.ttgame.tob.optional.screenrecord.impl

import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordException
import com.bytedance.ttgame.tob.optional.screenrecord.api.internal.RecordHandler

/**
 * Records the screen into an MP4 file with MediaRecorder, fed by a virtual display of the
 * MediaProjection; all work runs on the given looper. The listener hears once: the output path
 * after stopRecord, or the exception if the recorder cannot start or stop.
 */
class MediaRecordHandler(looper: Looper) : RecordHandler {

    private val handler = Handler(looper)
    private var width = 0
    private var height = 0
    private var dpi = 0
    private var output = ""
    private var projection: MediaProjection? = null
    private var recorder: MediaRecorder? = null
    private var display: VirtualDisplay? = null
    private var listener: RecordCallback<String>? = null

    override fun setConfig(width: Int, height: Int, dpi: Int, output: String) {
        this.width = width
        this.height = height
        this.dpi = dpi
        this.output = output
    }

    override fun setMediaProject(projection: MediaProjection) {
        this.projection = projection
    }

    override fun startRecorder(listener: RecordCallback<String>) {
        handler.post {
            try {
                val recorder = MediaRecorder()
                this.recorder = recorder
                recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                recorder.setVideoSize(width, height)
                recorder.setOutputFile(output)
                recorder.prepare()
                display = projection?.createVirtualDisplay("Record.Display", width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.surface, null, null)
                recorder.start()
                this.listener = listener
            } catch (t: Throwable) {
                release()
                listener.onResult(null, RecordException(RecordException.recorderError, "start recorder error: $t"))
            }
        }
    }

    override fun stopRecord() {
        handler.post {
            val stopped = runCatching { recorder?.stop() }
            release()
            val error = stopped.exceptionOrNull()
            if (error == null) {
                listener?.onResult(output, null)
            } else {
                listener?.onResult(null, RecordException(RecordException.recorderError, "stop recorder error: $error"))
            }
            listener = null
        }
    }

    private fun release() {
        recorder?.release()
        recorder = null
        display?.release()
        display = null
        projection?.stop()
        projection = null
    }
}
