/*
 * Supplies the ticket API to the open API framework. createApi and newTicketApi both return a new
 * DouYinTicketApiImpl and ignore the context, and apiClass names DouYinTicketApi as the interface
 * served.
 */
package com.bytedance.sdk.open.aweme.openticket

import android.content.Context

import com.bytedance.sdk.open.aweme.core.api.IOpenApi
import com.bytedance.sdk.open.aweme.core.api.IOpenApiFactory
import com.bytedance.sdk.open.aweme.openticket.api.DouYinTicketApi

class DouYinTicketApiFactory : IOpenApiFactory {

    override fun createApi(context: Context?): IOpenApi {
        return newTicketApi(context)
    }

    fun newTicketApi(context: Context?): DouYinTicketApi {
        return DouYinTicketApiImpl()
    }

    override fun apiClass(): Class<DouYinTicketApi> {
        return DouYinTicketApi::class.java
    }
}
