package com.bytedance.sdk.open.aweme.adapter.ttnet

/**
 * The open SDK's network service over TTNet, handed to the open SDK by DouYinConfigFactory.
 * (Kept to the name here; its calls, OpenTTNetRetrofitCall, are the TTNet adapter's.)
 */
class OpenNetworkTTNetServiceImpl
