package com.bytedance.sdk.open.aweme.adapter.ttnet

import com.bytedance.sdk.open.aweme.core.OpenNetworkService
import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest

/**
 * The open SDK's network service over TTNet: each request becomes an OpenTTNetRetrofitCall.
 */
class OpenNetworkTTNetServiceImpl : OpenNetworkService {
    override fun createOpenHostNetCall(request: OpenHostRequest): IOpenHostNetCall = OpenTTNetRetrofitCall(request)
}
