package com.bytedance.sdk.open.aweme.adapter.ttnet

import com.bytedance.frameworks.baselib.network.http.BaseRequestContext
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput
import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders
import com.bytedance.sdk.open.aweme.core.net.OpenResponseBody
import com.bytedance.ttnet.http.RequestContext
import com.bytedance.ttnet.utils.RetrofitUtils

/**
 *<p>
 *  简要描述
 *  TTNet call
 *</p>
 */
class OpenTTNetRetrofitCall constructor(private val openRequest: OpenHostRequest) : IOpenHostNetCall {
    /**
     * Set once in init. When construction fails, mCall stays null and mThrowable holds the cause,
     * which execute reports instead of throwing.
     */
    private var mCall: Call<*>? = null
    private var mThrowable: Throwable? = null
    private var mSSResponse: SsResponse<*>? = null

    /**
     * Every failure while building the call is caught below, so the constructor never throws and
     * execute turns the failure into a -1 response.
     */
    init {
        try {
            // An empty method string is treated as GET.
            val method = if (openRequest.method.isNotEmpty()) openRequest.method else "GET"
            // This map goes to UrlUtils.parseUrl and is then sent as the query map.
            val addQueryParams = HashMap<String, String>()
            val headers = OpenTTNetHelper.convertHeaders(openRequest.getHeaders())
            val addCommonParams = openRequest.addHostCommonParams()

            val urlPair = UrlUtils.parseUrl(openRequest.url, addQueryParams)
            // first becomes the base URL for the service and second the path. Both casts throw if
            // the value is null or not a String, and the catch below records that.
            val host = urlPair.first as String
            val path = urlPair.second as String
            val ttRequestContext: BaseRequestContext = RequestContext()
            ttRequestContext.timeout_connect = openRequest.connectTimeOut // 连接超时
            ttRequestContext.timeout_read = openRequest.readTimeOut // 数据传输的超时
            ttRequestContext.timeout_write = openRequest.writeTimeOut // 写入的超时
            ttRequestContext.force_handle_response = true

            // A null service aborts construction through the catch below.
            val ttNetApi = generateTTNetApi(host) ?: throw RuntimeException("generateTTNetApi Failed")
            val isStreaming = openRequest.isResponseStreaming
            val requestBody = openRequest.getRequestBody()
            // A request without a body still gets an empty TypedOutput, so POST, PUT, DELETE and
            // PATCH always pass a non-null body.
            val typedOutput: TypedOutput =
                if (requestBody != null) OpenTypeOutputWrapper(requestBody) else generateDefaultRequestBody()
            // Matching is case-sensitive, so "get" or any unlisted method ends in the "call need
            // method" error. Only GET, POST and PUT honour isStreaming.
            mCall = when (method) {
                "GET" -> {
                    if (isStreaming) {
                        ttNetApi.getStream(Int.MAX_VALUE, path, addQueryParams, headers, ttRequestContext, addCommonParams)
                    } else {
                        ttNetApi.get(Int.MAX_VALUE, path, addQueryParams, headers, ttRequestContext, addCommonParams)
                    }
                }
                "POST" -> {
                    if (isStreaming) {
                        ttNetApi.postStream(
                            Int.MAX_VALUE, path, addQueryParams, typedOutput, headers, ttRequestContext, addCommonParams
                        )
                    } else {
                        ttNetApi.post(Int.MAX_VALUE, path, addQueryParams, typedOutput, headers, ttRequestContext, addCommonParams)
                    }
                }
                "PUT" -> {
                    if (isStreaming) {
                        ttNetApi.putStream(
                            Int.MAX_VALUE, path, addQueryParams, typedOutput, headers, ttRequestContext, addCommonParams
                        )
                    } else {
                        ttNetApi.put(Int.MAX_VALUE, path, addQueryParams, typedOutput, headers, ttRequestContext, addCommonParams)
                    }
                }
                "DELETE" -> ttNetApi.delete(
                    Int.MAX_VALUE, path, addQueryParams, typedOutput, headers, ttRequestContext, addCommonParams
                )
                "HEAD" -> ttNetApi.head(Int.MAX_VALUE, path, addQueryParams, headers, ttRequestContext, addCommonParams)
                "OPTIONS" -> ttNetApi.options(Int.MAX_VALUE, path, addQueryParams, headers, ttRequestContext, addCommonParams)
                "TRACE" -> ttNetApi.trace(Int.MAX_VALUE, path, addQueryParams, headers, ttRequestContext, addCommonParams)
                "PATCH" -> ttNetApi.patch(Int.MAX_VALUE, path, addQueryParams, typedOutput, headers, ttRequestContext, addCommonParams)
                "CONNECT" -> ttNetApi.connect(Int.MAX_VALUE, path, addQueryParams, headers, ttRequestContext, addCommonParams)
                else -> throw RuntimeException("call need method")
            }
        } catch (e: Exception) {
            mThrowable = e
        }
    }

    private fun generateDefaultRequestBody(): TypedOutput {
        return TypedByteArray(null, ByteArray(0))
    }

    override fun getRequest(): OpenHostRequest {
        return openRequest
    }

    override fun execute(): OpenHostResponse {
        mCall?.let {
            try {
                val ssResponse = it.execute()
                mSSResponse = ssResponse
                //parse headers
                val bdpHeaders = OpenTTNetHelper.convertHeaders(ssResponse.headers())

                // Successful responses read body() and others read errorBody(). Only a TypedInput
                // becomes an OpenResponseBody; anything else leaves the body null.
                val bdpBody = when (
                    val obj = if (ssResponse.isSuccessful) {
                        ssResponse.body()
                    } else {
                        ssResponse.errorBody()
                    }
                ) {
                    is TypedInput -> {
                        // The stream from in() is passed on unread, so reading and closing it
                        // falls to whoever consumes the response.
                        OpenResponseBody(obj.mimeType(), obj.length(), obj.`in`())
                    }
                    else -> {
                        null
                    }
                }
                return OpenHostResponse(
                    ssResponse.code(), ssResponse.raw().reason, ssResponse.raw().url,
                    bdpHeaders,
                    bdpBody,
                    null
                )
            } catch (e: HttpResponseException) {
                // The exception's status code becomes the response code and also ends the message,
                // e.g. ", 404".
                val errMsg = "${e.javaClass}: ${e.message}, ${e.statusCode}"
                return OpenHostResponse(e.statusCode, errMsg, openRequest.url, OpenNetHeaders.empty, null, e)
            } catch (e: CronetIOException) {
                val errMsg = "${e.javaClass}: ${e.message}, ${e.statusCode}"
                return OpenHostResponse(e.statusCode, errMsg, openRequest.url, OpenNetHeaders.empty, null, e)
            } catch (ex: Exception) {
                // Any other failure is returned with code -1 instead of being thrown.
                val errMsg = "${ex.javaClass}: ${ex.message}, -1"
                return OpenHostResponse(-1, errMsg, openRequest.url, OpenNetHeaders.empty, null, ex)
            }
        }
        // Reached when mCall is null, which happens when init recorded an exception. If none was
        // recorded, the message reads "null: null, -1".
        val errMsg = "${mThrowable?.javaClass}: ${mThrowable?.message}, -1"
        return OpenHostResponse(-1, errMsg, openRequest.url, OpenNetHeaders.empty, null, mThrowable)
    }

    override fun cancel() {
        // Does nothing when construction failed.
        mCall?.cancel()
    }

    /**
     * 构造通过 TTNet 构造 retrofit api
     */
    fun generateTTNetApi(baseUrl: String): OpenTTNetRetrofitApi? {
        // The host parsed from the request URL is the base URL here, and a null result makes init
        // fail.
        return RetrofitUtils.createSsService(baseUrl, OpenTTNetRetrofitApi::class.java)
    }
}
