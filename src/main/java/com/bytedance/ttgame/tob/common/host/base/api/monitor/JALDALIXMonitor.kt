/*
 * Reports initialization monitor events. monitorInitEvent merges an optional cost and step into a
 * copy of the caller's params and turns the result into a JSONObject. It then hands the JSONObject
 * to the IMonitorService that ServiceManager returns.
 */
package com.bytedance.ttgame.tob.common.host.base.api.monitor

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

import org.json.JSONObject

object JALDALIXMonitor {
    private const val KEY_COST = "cost"
    private const val KEY_STEP = "step"
    const val OSDK_INIT_COST = "osdk_monitor_init_cost"
    const val OSDK_INIT_PREPARE = "osdk_monitor_prepare_cost"
    const val OSDK_ZEUS_PLUGIN_LOAD = "osdk_monitor_zeus_plugin_load"
    const val OSDK_ZEUS_INSTALL_FAIL = "osdk_monitor_zeus_install_fail"
    const val OSDK_ZEUS_PREPARE_RESULT = "osdk_monitor_zeus_prepare_result"
    const val OSDK_FETCH_DID = "osdk_monitor_fetch_did"
    const val OSDK_GET_SERVICE_FAIL = "osdk_monitor_get_service_fail"


    const val OSDK_BEFORE_SWITCH_REQUEST = "step_before_switch_request"
    const val OSDK_COMPLETE_SWITCH_REQUEST = "step_complete_switch_request"



    const val STEP_BEFORE_ZEUS = "step_before_zeus"

    const val STEP_BEFORE_PERFORMANCE = "step_before_performance"

    const val STEP_PRE_INIT = "step_pre_init"
    const val STEP_PRIVACY_AGREED = "step_privacy_agreed"
    const val STEP_PREPARE_SYNC = "step_prepare_sync"
    const val STEP_PREPARE_COMPLETED = "step_prepare_completed"
    const val STEP_GET_CHANNEL = "step_get_channel"
    const val STEP_CHANNEL_INIT = "step_channel_init"
    const val STEP_OSDK_INIT_RESULT = "step_init_result"

    @JvmStatic
    private fun addCostToParams(cost: Long?, step: String?, params: Map<String, Any>?): Map<String, Any> {
        // Null params start an empty map; otherwise toMutableMap copies the entries into a new
        // map, so the caller's map is not changed.
        val map = params?.toMutableMap() ?: mutableMapOf()
        // cost and step are written after the copy, so they replace any "cost" or "step" entry
        // already in params; for example params {cost=5} with cost 120 gives {cost=120}, and a
        // null cost leaves {cost=5} as it was.
        cost?.let {
            map += KEY_COST to it
        }
        step?.let {
            map += KEY_STEP to it
        }
        return map
    }

    /**
     * OSDK 初始化监控
     */
    @JvmStatic
    fun monitorInitEvent(serviceName: String, params: Map<String, Any>? = null, cost: Long? = null, step: String? = null) {
        // With no params, cost 120 and no step, the event carries {"cost":120}; the last two
        // monitorEvent arguments are always passed as null.
        ServiceManager.getService(IMonitorService::class.java).monitorEvent(serviceName, JSONObject(addCostToParams(cost, step, params)), null, null)
    }
}
