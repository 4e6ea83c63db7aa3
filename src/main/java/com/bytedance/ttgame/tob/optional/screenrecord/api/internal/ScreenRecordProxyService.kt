/*
 * Service-manager interface that supplies the screen-record behavior that ScreenCaptureServiceV2
 * relies on. It turns exceptions into text, builds a RecordHandler bound to a given Looper, shows
 * or hides a notification, and handles the start commands the service forwards.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api.internal

import android.content.Context
import android.content.Intent
import android.os.Looper

import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordException

interface ScreenRecordProxyService : IService {
    fun formatException(exception: RecordException?): String
    fun createRecordHandler(looper: Looper): RecordHandler
    fun showNotification(context: Context)
    fun hideNotification(context: Context)
    fun onStartCommand(
        service: ScreenCaptureServiceV2,
        intent: Intent,
        flags: Int,
        startId: Int
    )
}
