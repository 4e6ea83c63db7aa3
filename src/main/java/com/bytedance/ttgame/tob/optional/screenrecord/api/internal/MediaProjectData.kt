/*
 * Carries one media-projection permission result: the request code, the result code and the
 * returned intent, which may be null.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api.internal

import android.content.Intent

data class MediaProjectData(
    val requestCode: Int,
    val resultCode: Int,
    val intent: Intent?
)
