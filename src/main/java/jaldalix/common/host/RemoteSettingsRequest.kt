package jaldalix.common.host

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.library.luffy.adapter.RequestData
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The luffy settings request: the config repos of this app and device, as
 * {"code", "success", "message", "configs": {repo: value}}. The raw answer is kept in SettingsConstants.
 */
class RemoteSettingsRequest : RemoteConfigOptions.Request {

    interface Api {
        @GET("/luffy/v1/settings")
        fun settings(@Query("aid") aid: String?, @Query("device_id") did: String?): Call<JsonObject>
    }

    override fun request(): RequestData? {
        return try {
            val core = CommonCoreData.getInstance()
            val api = RetrofitUtils.createSsService("https://api.example", Api::class.java)
            val response = api.settings(core.config?.appId, core.deviceId).execute()
            val body = response.body() ?: return null
            SettingsConstants.settingsResponse = body.toString()
            Gson().fromJson(body, RequestData::class.java)
        } catch (e: Exception) {
            LogHolder.logger.error("RemoteSettingsRequest", "request failed, $e")
            null
        }
    }
}
