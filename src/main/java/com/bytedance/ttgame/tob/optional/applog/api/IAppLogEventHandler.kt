package com.bytedance.ttgame.tob.optional.applog.api

import com.bytedance.applog.event.IEventHandler

/**
 * Adds params to every AppLog event and lets other parts see (and deny) each event.
 */
interface IAppLogEventHandler {

    interface IParamsAddHandler {
        fun getParamValue(): Any?
    }

    fun addParamsInfo(key: String, handler: () -> Any?, replace: Boolean)

    fun addParamsInfo(key: String, value: Any, replace: Boolean)

    fun addParamsInfo(map: Map<String, Any>, replace: Boolean)

    fun addParamsInfo(key: String, handler: IParamsAddHandler, replace: Boolean)

    fun removeParams(key: String)

    fun registerEventHandler(handler: IEventHandler, priority: Int): Boolean

    fun unregisterEventHandler(handler: IEventHandler)
}
