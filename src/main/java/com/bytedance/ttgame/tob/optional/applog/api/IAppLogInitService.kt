package com.bytedance.ttgame.tob.optional.applog.api

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.framework.service.annotation.IService

/**
 * Starts AppLog and waits for the device id before init goes on.
 */
interface IAppLogInitService : IService {
    fun getAppLogEventHandler(): IAppLogEventHandler

    fun init(activity: Activity, callback: InitCallback?)

    fun setHeaderInfoAllTimes(map: HashMap<String, Any?>)
}
