/*
 * A publish/subscribe hub keyed by message type that keeps the last message of each type.
 * postMessage caches the message and then calls every listener for that type. A sticky
 * registration replays the cached message at once.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object MessageHub {

    /**会话内的数据最后只会保存一份,先接收到的会被覆盖掉  [cachedEventMap]*/
    private val listenersMap: ConcurrentHashMap<String, CopyOnWriteArrayList<(Any) -> Unit>> = ConcurrentHashMap()
    private val cachedEventMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    fun postMessage(messageType: String, message: Any = Unit) {
        // Caching happens before dispatch, so a message posted while nothing listens is still
        // replayed to a later sticky listener.
        cachedEventMap[messageType] = message
        listenersMap[messageType]?.forEach { listener ->
            kotlin.runCatching {
                listener.invoke(message)
            }
        }
    }

    /**
     * Registration and removal hold the object's lock against each other, but postMessage takes no
     * lock.
     */
    @Synchronized
    fun registerListener(messageType: String, sticky: Boolean = true, listener: (message: Any) -> Unit) {
        // Duplicates are detected by equals, so passing the same lambda instance twice registers
        // it once.
        if (listenersMap[messageType]?.contains(listener) == true) {
            return
        }
        if (listenersMap[messageType] == null) {
            listenersMap[messageType] = CopyOnWriteArrayList()
        }

        listenersMap[messageType]?.add(listener)
        if (sticky) {
            cachedEventMap[messageType]?.let {
                kotlin.runCatching {
                    listener.invoke(it)
                }
            }
        }
    }

    @Synchronized
    fun unregisterListener(messageType: String, listener: (message: Any) -> Unit) {
        if (listenersMap[messageType]?.contains(listener) == true) {
            listenersMap[messageType]?.remove(listener)
        }

        // An emptied list is dropped, so the next registration creates a fresh one.
        if (listenersMap[messageType]?.isEmpty() == true) {
            listenersMap.remove(messageType)
        }
    }
}
