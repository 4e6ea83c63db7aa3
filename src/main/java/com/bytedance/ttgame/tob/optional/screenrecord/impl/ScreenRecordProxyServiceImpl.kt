package com.bytedance.ttgame.tob.optional.screenrecord.impl

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Looper
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordException
import com.bytedance.ttgame.tob.optional.screenrecord.api.internal.RecordHandler
import com.bytedance.ttgame.tob.optional.screenrecord.api.internal.ScreenCaptureServiceV2
import com.bytedance.ttgame.tob.optional.screenrecord.api.internal.ScreenRecordProxyService

/**
 * Runs ScreenCaptureServiceV2's commands. ACTION_START (with the MediaProjection result and the
 * video size, dpi and output path) starts a recording in the foreground; ACTION_STOP ends it and
 * answers the output path through the service's callback. A failure is answered at once.
 */
class ScreenRecordProxyServiceImpl : ScreenRecordProxyService {

    companion object {
        private const val TAG = "Record.ProxyService"
        private const val CHANNEL_ID = "screen_record"
        private const val NOTIFICATION_ID = 1001
        const val ACTION_START = "com.bytedance.ttgame.screenrecord.START"
        const val ACTION_STOP = "com.bytedance.ttgame.screenrecord.STOP"
        const val EXTRA_RESULT_CODE = "result_code"
        const val EXTRA_RESULT_DATA = "result_data"
        const val EXTRA_WIDTH = "width"
        const val EXTRA_HEIGHT = "height"
        const val EXTRA_DPI = "dpi"
        const val EXTRA_OUTPUT = "output"
    }

    override fun formatException(exception: RecordException?): String =
        if (exception == null) "" else "code=${exception.code}, message=${exception.message}"

    override fun createRecordHandler(looper: Looper): RecordHandler = MediaRecordHandler(looper)

    override fun showNotification(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Screen record", NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.presence_video_online)
            .setContentTitle("Screen recording")
            .build()
        (context as? Service)?.startForeground(NOTIFICATION_ID, notification)
    }

    override fun hideNotification(context: Context) {
        (context as? Service)?.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }

    override fun onStartCommand(service: ScreenCaptureServiceV2, intent: Intent, flags: Int, startId: Int) {
        when (intent.action) {
            ACTION_START -> start(service, intent)
            ACTION_STOP -> {
                val handler = service.handler
                if (handler == null) {
                    fail(service, RecordException(RecordException.wrongState, "not recording"))
                    return
                }
                service.handler = null
                handler.stopRecord()
            }
        }
    }

    private fun start(service: ScreenCaptureServiceV2, intent: Intent) {
        if (service.handler != null) {
            fail(service, RecordException(RecordException.wrongState, "already recording"))
            return
        }
        showNotification(service)
        val handler = createRecordHandler(service.threadHandler!!.looper)
        handler.setConfig(intent.getIntExtra(EXTRA_WIDTH, 720), intent.getIntExtra(EXTRA_HEIGHT, 1280),
            intent.getIntExtra(EXTRA_DPI, 320), intent.getStringExtra(EXTRA_OUTPUT) ?: "")
        val data: Intent? = intent.getParcelableExtra(EXTRA_RESULT_DATA)
        if (data != null) {
            service.getSystemService(MediaProjectionManager::class.java)!!
                .getMediaProjection(intent.getIntExtra(EXTRA_RESULT_CODE, 0), data)
                ?.let { handler.setMediaProject(it) }
        }
        service.handler = handler
        handler.startRecorder(object : RecordCallback<String> {
            override fun onResult(result: String?, exception: RecordException?) {
                if (service.handler === handler) {
                    service.handler = null
                }
                hideNotification(service)
                if (exception != null) {
                    ALogger.w(TAG, formatException(exception))
                }
                service.onResult(result, exception)
            }
        })
    }

    private fun fail(service: ScreenCaptureServiceV2, exception: RecordException) {
        ALogger.w(TAG, formatException(exception))
        service.onResult(null, exception)
    }
}
