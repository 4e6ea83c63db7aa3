package jaldalix.optional.applog

import com.bytedance.applog.network.INetworkClient
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * AppLog's HTTP client over OkHttp. With the system property "server.base" set, every URL goes
 * to that scheme, host and port instead.
 */
class AppLogNetworkClient : INetworkClient {
    private val client = OkHttpClient()

    override fun get(url: String, requestHeaders: Map<String, String>?): String {
        return execute(Request.Builder().url(target(url)).headers((requestHeaders ?: emptyMap()).toHeaders()).get().build())
    }

    override fun post(url: String, data: ByteArray, requestHeaders: Map<String, String>?): String {
        val type = requestHeaders?.get("Content-Type")
        return execute(Request.Builder().url(target(url)).headers((requestHeaders ?: emptyMap()).toHeaders())
            .post(data.toRequestBody(type?.toMediaTypeOrNull())).build())
    }

    private fun execute(request: Request): String {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${request.url}")
            return response.body?.string() ?: ""
        }
    }

    private fun target(url: String): okhttp3.HttpUrl {
        val parsed = url.toHttpUrl()
        val base = System.getProperty("server.base")?.toHttpUrl() ?: return parsed
        return parsed.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }
}
