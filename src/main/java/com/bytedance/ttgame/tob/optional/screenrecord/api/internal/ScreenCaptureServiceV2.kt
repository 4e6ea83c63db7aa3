/*
 * Android service that hosts a recording session without recording by itself. Binding returns a
 * binder through which a client registers a result listener. onCreate starts a HandlerThread, and
 * each start command is forwarded to the ScreenRecordProxyService implementation found by
 * ServiceManager. onResult relays a result or exception to the listener once, then forgets it.
 * onDestroy drops the foreground state and quits the thread.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api.internal

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.HandlerThread
import android.os.IBinder

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordException

class ScreenCaptureServiceV2 : Service() {
    companion object {
        private const val TAG = "Record.ScreenCaptureServiceV2"
    }

    /**
     * Keeps a reference to the service so register can set its private callback field.
     */
    class ScreenRecorderBinder(private val ref: ScreenCaptureServiceV2) : Binder() {
        fun register(callback: HandlerRecordResult) {
            ref.callback = callback
        }
    }

    interface HandlerRecordResult {
        fun onResult(service: ScreenCaptureServiceV2, result: String?, throwable: RecordException?)
    }

    var handler: RecordHandler? = null

    private var callback: HandlerRecordResult? = null

    /**
     * Created in onCreate and set to null in onDestroy, so it is null outside that span.
     */
    var threadHandler: HandlerThread? = null

    override fun onBind(intent: Intent?): IBinder {
        ALogger.i(TAG, "onBind: $this, intent: $intent")
        return ScreenRecorderBinder(this)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        ALogger.i(TAG, "onUnbind: $this, intent: $intent")
        return super.onUnbind(intent)
    }

    override fun onCreate() {
        ALogger.i(TAG, "onCreate: $this")
        threadHandler = HandlerThread("Record.System.V2").apply { start() }
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        ALogger.i(TAG, "onDestroy: $this")
        //cancel startForeground
        stopForeground(true)
        threadHandler?.quitSafely()
        threadHandler = null
    }

    fun onResult(result: String?, throwable: RecordException?) {
        ALogger.i(TAG, "onResult: $result, $throwable")
        callback?.onResult(this, result, throwable)
        // Cleared after delivery, so a later onResult reaches no listener until register is called
        // again.
        callback = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ALogger.i(TAG, "onStartCommand: $this, intent: $intent")
        // A null intent is replaced by an empty one. If no proxy service is registered, the
        // command only gets logged.
        ServiceManager.getService(ScreenRecordProxyService::class.java)
            ?.onStartCommand(this, intent ?: Intent(), flags, startId)
        //Not recreated by the system if the process is killed
        return START_NOT_STICKY
    }

}
