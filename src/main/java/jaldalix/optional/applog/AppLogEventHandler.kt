/*
 * Enriches each outgoing event's params and then passes the event to registered sub-handlers,
 * highest priority first. Fixed values, per-event providers and removed keys live in concurrent
 * maps and are applied in that order. Sub-handlers are kept in a sorted set and a membership set,
 * both guarded by one lock. The event is denied if any matching sub-handler denies it.
 */
package jaldalix.optional.applog

import com.bytedance.applog.event.EventBasicData
import com.bytedance.applog.event.EventPolicy
import com.bytedance.applog.event.IEventHandler
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogEventHandler
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object AppLogEventHandler : IEventHandler, IAppLogEventHandler {
    /**
     * The Boolean is the replace flag: when false, a key already in the event's params keeps its
     * existing value.
     */
    private val paramValues = ConcurrentHashMap<String, Pair<Any, Boolean>>()
    /**
     * Providers are invoked once per event, so "event_id" yields a fresh UUID for every event.
     */
    private val paramProviders = ConcurrentHashMap<String, Pair<() -> Any?, Boolean>>()
    /**
     * Only the keys matter; every value is the same constant.
     */
    private val removedKeys = ConcurrentHashMap<String, String>()


    /**
     * Higher priority sorts first (10 before 5), and equal priorities are ordered by the handler's
     * hashCode.
     */
    private val sortedHandlerSet = sortedSetOf<HandlerWrapper>(
        compareByDescending(HandlerWrapper::priority).thenComparator { o1, o2 ->
            o1.handler.hashCode().compareTo(o2.handler.hashCode())
        }
    )

    /**
     * Lets registration reject a handler that is already present, whatever priority it was given.
     */
    private val registeredHandlers = mutableSetOf<IEventHandler>()
    private val lock = ReentrantLock()

    /**
     * Registers both defaults with replace on, so they override any same-named param on the event.
     */
    init {
        val launch_id = ServiceManager.getService(ICoreDataService::class.java).launchId
        addParamsInfo("launch_id", launch_id, true)
        addParamsInfo("event_id", { UUID.randomUUID().toString() }, true)
    }

    // 优先级数值越大，优先级越高
    data class HandlerWrapper(val handler: IEventHandler, val priority: Int)


    override fun addParamsInfo(key: String, handler: () -> Any?, replace: Boolean) {
        paramProviders[key] = handler to replace
    }

    override fun addParamsInfo(key: String, value: Any, replace: Boolean) {
        paramValues[key] = value to replace
    }

    override fun addParamsInfo(map: Map<String, Any>, replace: Boolean) {
        if (map.isEmpty()) return
        map.forEach {
            paramValues[it.key] = it.value to replace
        }
    }

    override fun addParamsInfo(
        key: String,
        handler: IAppLogEventHandler.IParamsAddHandler,
        replace: Boolean
    ) {
        paramProviders[key] = ParamsAddHandlerAdapter(handler) to replace
    }

    override fun removeParams(key: String) {
        removedKeys[key] = removedValue
    }

    override fun onReceive(
        eventType: Int,
        eventName: String,
        params: JSONObject,
        basisData: EventBasicData
    ): EventPolicy {
        // ModifyParam
        kotlin.runCatching {
            // Each stage has its own runCatching, so a throw skips only the rest of that stage.
            if(paramValues.isNotEmpty()) {
                paramValues.forEach { (key, value) ->
                    if(!value.second && params.has(key)) return@forEach
                    params.put(key, value.first)
                }
            }
        }
        kotlin.runCatching {
            if(paramProviders.isNotEmpty()) {
                paramProviders.forEach { (key, value) ->
                    if(!value.second && params.has(key)) return@forEach
                    // Runs after fixed values, so a replacing provider overrides a fixed value
                    // with the same key; org.json's put with null removes the key.
                    params.put(key, value.first.invoke())
                }
            }
        }
        kotlin.runCatching {
            if(removedKeys.isNotEmpty()) {
                // Removal runs last and is never cleared by a later addParamsInfo, so a removed
                // key stays stripped.
                removedKeys.forEach { (key, value) ->
                    params.remove(key)
                }
            }
        }

        // every matching handler still receives the event after a denial
        var denied = false
        runCatching {
            lock.withLock {
                // Handlers run on a snapshot outside the lock, so one may register or unregister
                // without disturbing iteration.
                sortedHandlerSet.toList()
            }.forEach {
                val handler = it.handler
                // An acceptType of Int.MAX_VALUE matches every event type.
                if ((handler.acceptType() == eventType || handler.acceptType() == Int.MAX_VALUE) &&
                    handler.onReceive(eventType, eventName, params, basisData) == EventPolicy.DENY) {
                    denied = true
                    ALogger.w("AppLogEventHandler", "$eventName is deny by $handler!")
                }
            }
        }
        return if (denied) EventPolicy.DENY else EventPolicy.ACCEPT
    }

    override fun acceptType(): Int {
        // Asks to receive every event type.
        return Int.MAX_VALUE
    }

    override fun registerEventHandler(handler: IEventHandler, priority: Int): Boolean {
        var result = false
        lock.withLock {
            // A duplicate returns false and keeps its original priority.
            if (registeredHandlers.contains(handler)) return@withLock null
            registeredHandlers.add(handler)
            sortedHandlerSet.add(HandlerWrapper(handler, priority))
            result = true
            null
        }
        return result
    }

    override fun unregisterEventHandler(handler: IEventHandler) {
        lock.withLock {
            if (registeredHandlers.remove(handler)) {
                val iterator = sortedHandlerSet.iterator()
                while (iterator.hasNext()) {
                    // Only one wrapper per handler can exist, so the loop stops at the first
                    // match.
                    if (iterator.next().handler == handler) {
                        iterator.remove()
                        break
                    }
                }
            }
        }
    }
    private const val removedValue = "1"
}
