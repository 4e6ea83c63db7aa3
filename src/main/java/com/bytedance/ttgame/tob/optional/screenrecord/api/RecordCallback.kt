package com.bytedance.ttgame.tob.optional.screenrecord.api

/** One answer of the screen recorder: a result, or the exception that stopped it. */
interface RecordCallback<T> {
    fun onResult(result: T?, exception: RecordException?)
}
