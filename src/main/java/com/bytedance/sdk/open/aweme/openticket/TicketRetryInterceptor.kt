/*
 * Attaches ticket headers to requests that ask for a ticket and retries once when the server
 * reports a ticket error. intercept routes on useTicketType: 4 takes the client ticket path, 2
 * takes the access ticket path, and other values pass through unchanged. Each path fetches extra
 * headers from OpenSdkTicketService for the URL path, then copies the request with those headers
 * plus an access-token header holding the cached ticket, and sends it. An err_no of 28001008 or
 * 28001003 removes the cached ticket and runs the path again.
 */
package com.bytedance.sdk.open.aweme.openticket

import android.net.Uri
import android.text.TextUtils

import com.bytedance.sdk.open.aweme.commonbase.net.interceptor.OpenException
import com.bytedance.sdk.open.aweme.commonbase.net.interceptor.OpenInterceptor
import com.bytedance.sdk.open.aweme.core.OpenSdkTicketService
import com.bytedance.sdk.open.aweme.core.OpenServiceManager
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse
import com.bytedance.sdk.open.aweme.utils.LogUtils

class TicketRetryInterceptor : OpenInterceptor {

    private val logTag = "TicketOpenInterceptor"

    override fun intercept(chain: OpenInterceptor.Chain?): OpenHostResponse {
        if (chain == null) {
            throw OpenException(-1, "chain is null")
        }

        val request = chain.request()
        return if (request.useTicketType == 4) {
            // Both paths start with a retry count of 1, so one request is sent at most twice.
            retryClientTicket(chain, request, 1)
        } else if (request.useTicketType == 2) {
            retryAccessTicket(chain, request, 1)
        } else {
            chain.proceed(chain.request())
        }
    }

    /**
     * 重试获取CT token
     */
    private fun retryClientTicket(
        chain: OpenInterceptor.Chain,
        request: OpenHostRequest,
        retryCount: Int
    ): OpenHostResponse {
        LogUtils.d(logTag, "retryRequestClientTicket request=$request retryCount=$retryCount")
        val openSdkTicketService = OpenServiceManager.getInst().getService(
            OpenSdkTicketService::class.java
        )
        // If the header step fails, the request is stopped with an exception and nothing is sent.
        // The code is 40002 when the service returns null; otherwise the result's own errCode and
        // msg are used when it reports failure.
        val consumerHeaderForCTK = openSdkTicketService.getHeaderForCTKWithRefresh(
            request.clientKey, getUrlPath(request.url) ?: ""
        )
            ?: throw OpenException(
                40002,
                "getConsumerHeaderForCTK is empty"
            )
        if (!consumerHeaderForCTK.isSuccess()) {
            throw OpenException(
                consumerHeaderForCTK.errCode,
                consumerHeaderForCTK.msg
            )
        }
        val builder = OpenHostRequest.Builder(request)
        consumerHeaderForCTK.data?.forEach {
            builder.addHeader(it.first, it.second)
        }
        // Removes any access-token header carried by the original request or the added headers, so
        // only the client ticket read next is sent. A null ticket becomes an empty string.
        builder.removeHeader("access-token")
        val clientTicket = openSdkTicketService.getClientTicket(request.clientKey) ?: ""
        builder.addHeader("access-token", clientTicket)
        val openHostResponse = chain.proceed(builder.build())
        LogUtils.d(logTag, "retryRequestClientTicket openHostResponse=$openHostResponse retryCount=$retryCount")
        if (openHostResponse.isSuccessful) {
            val body = openHostResponse.body
            // A failed HTTP status, a missing body or a non-JSON body skips the err_no check, and
            // the response is returned as it is. A missing err_no reads as -1000, which matches
            // neither retry code.
            if (body != null && openHostResponse.body.jsonBody() != null) {
                val errNo = openHostResponse.body.jsonBody().optInt("err_no", -1000)
                // These error codes drop the cached ticket and retry the request
                if (errNo == 28001008 || errNo == 28001003) {
                    val service = OpenServiceManager.getInst()
                        .getService(OpenSdkTicketService::class.java)
                    service?.removeClientTicket(request.clientKey)
                    // Trace: the first call has retryCount 1, so a matching err_no removes the
                    // ticket and reruns with 0. If the rerun also gets a matching err_no, the
                    // ticket is removed again but that response is returned.
                    if (retryCount > 0) {
                        return retryClientTicket(
                            chain,
                            request,
                            retryCount - 1
                        )
                    }
                }
            }
        }
        return openHostResponse
    }

    /**
     * 重试获取AT token
     */
    private fun retryAccessTicket(
        chain: OpenInterceptor.Chain,
        request: OpenHostRequest,
        retryCount: Int
    ): OpenHostResponse {
        LogUtils.d(
            logTag,
            "retryRequestAccessTicket request=$request retryCount=$retryCount"
        )
        // Access tickets need both a client key and an open id, so a missing one throws code 40004
        // before any service call.
        if (TextUtils.isEmpty(request.clientKey) || TextUtils.isEmpty(request.openId)) {
            throw OpenException(
                40004,
                "clientKey or openId is empty"
            )
        }
        val openSdkTicketService = OpenServiceManager.getInst().getService(
            OpenSdkTicketService::class.java
        )
        // Same header step as the client path, but the headers are keyed on client key, open id
        // and URL path.
        val consumerHeaderForAct = openSdkTicketService.getHeaderForAct(
            request.clientKey, request.openId, getUrlPath(request.url) ?: ""
        )
            ?: throw OpenException(
                40002,
                "getHeaderForAct is empty"
            )
        if (!consumerHeaderForAct.isSuccess()) {
            throw OpenException(consumerHeaderForAct.errCode, consumerHeaderForAct.msg)
        }
        val builder = OpenHostRequest.Builder(request)
        consumerHeaderForAct.data?.forEach {
            builder.addHeader(it.first, it.second)
        }
        // As on the client path, the access-token header is replaced by the access ticket for this
        // client key and open id.
        builder.removeHeader("access-token")
        val ticket = openSdkTicketService.getAccessTicket(request.clientKey ?: "", request.openId)
        builder.addHeader("access-token", ticket)
        val openHostResponse = chain.proceed(builder.build())
        LogUtils.d(
            logTag,
            "retryRequestAccessTicket openHostResponse=$openHostResponse retryCount=$retryCount"
        )
        if (openHostResponse.isSuccessful
            && openHostResponse.body != null
            && openHostResponse.body.jsonBody() != null
        ) {
            val errNo = openHostResponse.body.jsonBody().optInt("err_no", -1000)
            // These error codes drop the cached ticket and retry the request
            if (errNo == 28001008 || errNo == 28001003) {
                val service = OpenServiceManager.getInst()
                    .getService(OpenSdkTicketService::class.java)
                service?.removeAccessTicket(request.clientKey, request.openId)
                if (retryCount > 0) {
                    return retryAccessTicket(
                        chain,
                        request,
                        retryCount - 1
                    )
                }
            }
        }
        return openHostResponse
    }

    /**
     * Returns only the path part of the URL, or null if parsing throws; callers then pass an empty
     * path to the service.
     */
    private fun getUrlPath(url: String?): String? {
        return try {
            val uri = Uri.parse(url)
            uri.path
        } catch (e: Exception) {
            null
        }
    }

}
