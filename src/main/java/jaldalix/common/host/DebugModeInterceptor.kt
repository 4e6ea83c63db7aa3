/*
 * Passes each request down the chain. If the response carries a server code that is not expected
 * for its path, or the request fails with an IOException, it opens InterceptorActivity with
 * details for debugging. The proceeded result is kept in a lazy Result, so the request runs once
 * even though the body, status and headers are read many times. Reading it again rethrows any
 * stored failure. Bodies that fail to parse and network failures both reach the catch block. That
 * block either returns the cached response or reports the failure, which then surfaces at the
 * final return.
 */
package jaldalix.common.host

import android.content.Context
import android.content.Intent

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.main.debug.InterceptorActivity
import com.google.gson.Gson

import org.json.JSONObject

import java.io.IOException

class DebugModeInterceptor : Interceptor {
    /**
     * ContextSupplier runs on the first getContext call and its result is reused; when it is null,
     * every startActivity call is skipped by the safe call.
     */
    private val contextLazy: Lazy<Context?> = lazy(ContextSupplier)

    // Error codes per path that are expected and don't open the debug screen
    private val allowedStatusCodes = mutableMapOf(
        "/osdk/account/auto_login" to listOf(201101),
        "/osdk/account/login" to listOf(201101),
        "/osdk/account/official/login" to listOf(
            -5003,
            101101, 201101,
            201201
        ),
        "/osdk/account/official/auto_login" to listOf(
            -5003,
            101101, 201101,
            201201)
    )

    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
        // The request runs on first access, once; a failure is kept and thrown again on each access.
        val response = lazy { runCatching { chain?.proceed(chain.request()) } }

        // One intent serves both reporting branches; only the extras put on it differ.
        val intent =  Intent(getContext(),InterceptorActivity::class.java)

        try {
            val gson = Gson()
            // The body is serialized with Gson and parsed again with org.json so that "code" and
            // "message" can be read whatever the body type. A body that is not a JSON object
            // throws here, and the catch then returns the cached response.
            var json = gson.toJson(response.resolveResponse()?.body())
            val jsonObject = JSONObject(json)
            // Codes 0 and -1 never open the screen. Example: "/osdk/account/login" with 201101 is
            // listed and opens nothing; the same path with 201201 is not listed for it and opens
            // the screen.
            if (jsonObject.has("code") && jsonObject.getInt("code") != 0 && jsonObject.getInt("code") != -1) {
                if (!isAllowedStatus(chain?.request()?.path?:"",jsonObject.getInt("code"))) {
                    ALogger.e(TAG,"path: "+chain?.request()?.path+" status_code: "+response.resolveResponse()?.code())
                    intent.putExtra("status_code", response.resolveResponse()?.code())
                    intent.putExtra("path", chain?.request()?.path)
                    if (jsonObject.has("code") && jsonObject.getInt("code") != 0) {
                        response.resolveResponse()?.headers()?.let {
                            // The log id is taken from the first header whose text contains
                            // x-tt-logid, ignoring case.
                            val index = response.resolveResponse()?.headers()?.indexOfFirst{ it.toString().contains("x-tt-logid", ignoreCase = true) }
                            if (index != -1) {
                                intent.putExtra("logid", response.resolveResponse()?.headers()?.get(index!!).toString())
                            }
                        }
                        if (jsonObject.has("message")) {
                            intent.putExtra("msg", jsonObject.getString("message"))
                        }
                        intent.putExtra("code", jsonObject.getInt("code"))
                        // The context need not be an Activity, and starting an activity from any
                        // other context needs this flag.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        getContext()?.startActivity(intent)

                    }
                }
            }
        }catch (e:Exception){
            // Fetch the response again so that network errors are reported to the debug screen
            try {
                // If the first proceed succeeded, this returns the cached response. Otherwise its
                // failure is thrown again and reported below.
                return response.resolveResponse()
            }catch (e: CronetIOException){
                // Status 0 opens no screen; the failure is thrown again at the final return.
                if (e.statusCode != 0) {
                    // The screen gets the status code carried by the Cronet exception.
                    ALogger.e(TAG,"path: "+chain?.request()?.path+" status_code: "+e.statusCode)
                    intent.putExtra("status_code", e.statusCode)
                    intent.putExtra("path", chain?.request()?.path)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    getContext()?.startActivity(intent)
                }
            }catch (e: IOException){
                // Any other IOException is reported with status -1.
                ALogger.e(TAG,"path: "+chain?.request()?.path+" status_code: -1")
                intent.putExtra("status_code", -1)
                intent.putExtra("path", chain?.request()?.path)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                getContext()?.startActivity(intent)
            }
        }
        // On the normal path this returns the cached response. After a reported failure it
        // rethrows the stored exception, so the caller still sees it; exceptions other than
        // IOException already escape from the catch block.
        return response.resolveResponse()

    }

    companion object {
        private const val TAG = "DebugModeInterceptor"

        /**
         * getOrThrow returns the stored response or rethrows the stored failure, on every call.
         */
        private fun Lazy<Result<SsResponse<*>?>>.resolveResponse(): SsResponse<*>? {
            return this.value.getOrThrow()
        }
    }
    private fun getContext(): Context? {
        return contextLazy.value
    }

    /**
     * Only an exact path match counts; a path missing from the map allows no code.
     */
    private fun isAllowedStatus(
        path: String,
        status: Int,
    ): Boolean {
        val allowedStatusCodeList = allowedStatusCodes[path]
        return allowedStatusCodeList != null &&
                allowedStatusCodeList.contains(status)
    }
}
