/*
 * Asks for media-projection permission through a fragment and passes the outcome to a callback.
 * requestMediaProjection stores the callback and starts the given intent. onActivityResult reacts
 * only to its own request code. A RESULT_OK reply reaches the callback as MediaProjectData, and
 * any other result code arrives as a user-rejection RecordException.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api.internal

import android.app.Activity.RESULT_OK
import android.app.Fragment
import android.content.Intent

import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordException

import jaldalix.android.support.annotation.Keep

@Keep
class PermissionFragment : Fragment() {

    companion object {
        private const val codeMediaProjection = 1001
    }

    private var mediaProjectionCallback: RecordCallback<MediaProjectData>? = null

    fun requestMediaProjection(intent: Intent, callback: RecordCallback<MediaProjectData>) {
        // Stored before launching because onActivityResult reads it later; a second request
        // replaces the earlier callback.
        mediaProjectionCallback = callback
        startActivityForResult(intent, codeMediaProjection)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == codeMediaProjection) {
            val result: MediaProjectData? = if (resultCode == RESULT_OK) {
                MediaProjectData(
                    requestCode, resultCode, data
                )
            } else null
            // Exactly one argument is non-null: the data on RESULT_OK, otherwise the rejection
            // exception.
            mediaProjectionCallback?.onResult(
                result, if (resultCode != RESULT_OK) {
                    RecordException(RecordException.userRejectMediaProjection, "can't use MediaProjection")
                } else null
            )
        }
    }


}
