package com.bytedance.ttgame.tob.common.host.framework.download.http

import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

/**
 * The body of a GET on the download URL. With the system property "server.base" set, the URL's
 * scheme, host and port are replaced by it.
 */
class DownloaderStream private constructor(private val call: Call, private val response: Response) {

    companion object {
        private val client = OkHttpClient()

        fun createDownloaderStream(url: String): DownloaderStream {
            val call = client.newCall(Request.Builder().url(rebase(url)).build())
            val response = call.execute()
            if (!response.isSuccessful) {
                response.close()
                throw IOException("http status ${response.code} for $url")
            }
            return DownloaderStream(call, response)
        }

        private fun rebase(url: String): String {
            val base = System.getProperty("server.base")?.toHttpUrl() ?: return url
            return url.toHttpUrl().newBuilder().scheme(base.scheme).host(base.host).port(base.port).build().toString()
        }
    }

    fun getInputStream(): InputStream = response.body!!.byteStream()

    /** -1 when the server does not say. */
    fun getContentLength(): Long = response.body!!.contentLength()

    fun readEnd() {
        response.close()
    }

    fun cancelRequest() {
        call.cancel()
    }
}
