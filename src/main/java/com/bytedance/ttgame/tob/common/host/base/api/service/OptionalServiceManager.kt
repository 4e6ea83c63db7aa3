package com.bytedance.ttgame.tob.common.host.base.api.service

import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

/**
 * Looks up a service whose module may be absent from the app: the class is given by a function,
 * so a missing class ends in onServiceNotFound instead of an error.
 */
object OptionalServiceManager {

    interface ServiceCallback {
        fun onServiceLoaded(service: IService)

        fun onServiceNotFound()
    }

    @Suppress("UNCHECKED_CAST")
    fun getService(classGetter: () -> Class<*>, callback: ServiceCallback) {
        val service = try {
            ServiceManager.getService(classGetter() as Class<IService>)
        } catch (e: Throwable) {
            null
        }
        if (service != null) callback.onServiceLoaded(service) else callback.onServiceNotFound()
    }
}
