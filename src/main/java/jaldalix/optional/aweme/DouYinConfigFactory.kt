/*
 * Builds the Douyin open SDK configuration for a client key. It wires in this package's host info,
 * image and log adapters, a TTNet network service and OpenHostTicketServiceImpl. SDK analytics
 * events go to the core data service's sendLog. The option service lambda calls buildCommonParams
 * each time it is invoked to get the AppLog common parameters as a map.
 */
package jaldalix.optional.aweme

import android.content.Context
import android.net.Uri

import com.bytedance.sdk.open.aweme.adapter.ttnet.OpenNetworkTTNetServiceImpl
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

import org.json.JSONObject

object DouYinConfigFactory {
    private fun sendLog2(eventName: String, params: JSONObject) {
        // Each SDK event is forwarded unchanged, with false as sendLog's first argument.
        ServiceManager.getService(ICoreDataService::class.java).sendLog(false, eventName, params)
    }

    // Collects the non-empty AppLog common query parameters added to the Douyin open URL
    private fun buildCommonParams(): HashMap<String, CharSequence>? {
        // addCommonParams returns a URL string, and the parameters are read back from that URL's
        // query string.
        val addUrl = ServiceManager.getService(IAppLogService::class.java)
            .addCommonParams("https://open.douyin.com", false)
        try {
            return HashMap<String, CharSequence>().let { map ->
                val uri = Uri.parse(addUrl)
                uri.queryParameterNames.forEach {
                    // Null and empty values are skipped; for a repeated name, getQueryParameter
                    // yields only its first value.
                    uri.getQueryParameter(it)?.let { value ->
                        if (value.isNotEmpty()) map[it] = value
                    }
                }
                map
            }
        } catch (e: Exception) {
            ALogger.e("Aweme.AwemeServiceManager", "OpenOptionService error: ${e.message}")
        }
        // A parse failure yields null rather than a partial map.
        return null
    }

    /**
     * Ticket guard is enabled with client tickets, so OpenHostTicketServiceImpl must be supplied
     * alongside it.
     */
    fun createConfig(context: Context, clientKey: String): DouYinOpenSDKConfig =
        DouYinOpenSDKConfig.Builder().context(context).clientKey(clientKey)
            .eventService { eventName: String, params: JSONObject ->
                sendLog2(
                    eventName,
                    params
                )
            }
            .hostInfoService(AwemeHostInfoService(context))
            .networkService(OpenNetworkTTNetServiceImpl())
            .imageService(AwemeImageService())
            .logService(AwemeLogService())
            .openOptionService { buildCommonParams() }
            .enableDefaultTicketGuard(true).useClientTicket(true)
            .hostTicketService(OpenHostTicketServiceImpl())
            .build()
}
