package com.bytedance.ttgame.tob.optional.screenrecord.api

class RecordException(val code: Int, message: String) : Exception(message) {
    companion object {
        /** The user refused the screen-capture request. */
        const val userRejectMediaProjection = -1
        /** A start while recording, or a stop while not. */
        const val wrongState = -2
        /** The recorder failed to start or stop. */
        const val recorderError = -3
    }
}
