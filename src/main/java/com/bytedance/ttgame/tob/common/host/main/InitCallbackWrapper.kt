package com.bytedance.ttgame.tob.common.host.main

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import org.json.JSONObject

/**
 * The game's init callback with the time the init began; reports the result and its cost.
 */
class InitCallbackWrapper private constructor(
    private val callback: InitCallback?,
    val start: Long
) : InitCallback {

    override fun onSuccess() {
        report(0, "")
        callback?.onSuccess()
    }

    override fun onFailed(errorCode: Int, errorMsg: String) {
        report(errorCode, errorMsg)
        callback?.onFailed(errorCode, errorMsg)
    }

    /** A repeated init after success: the game is told, nothing is reported. */
    fun onSuccessLight() {
        callback?.onSuccess()
    }

    private fun report(code: Int, message: String) {
        CommonCoreData.getInstance().sendLog("init_result", JSONObject()
            .put("result", if (code == 0) "success" else "fail")
            .put("fail_status", code)
            .put("fail_msg", message)
            .put("duration", System.currentTimeMillis() - start))
    }

    companion object {
        @JvmStatic
        fun wrap(callback: InitCallback?, start: Long): InitCallback = InitCallbackWrapper(callback, start)
    }
}
