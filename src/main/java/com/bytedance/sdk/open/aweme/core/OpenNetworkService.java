package com.bytedance.sdk.open.aweme.core;

import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;

/**
 * The host's network stack for the open SDK's calls; without one, OpenNetworkManager sends them itself.
 */
public interface OpenNetworkService {
    IOpenHostNetCall createOpenHostNetCall(OpenHostRequest request);
}
