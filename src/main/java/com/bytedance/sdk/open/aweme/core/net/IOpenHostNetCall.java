package com.bytedance.sdk.open.aweme.core.net;

/**
 * One HTTP call of the open SDK, made by the host's network service.
 */
public interface IOpenHostNetCall {
    OpenHostRequest getRequest();

    /** Blocks until the answer is in; a failure is answered, not thrown. */
    OpenHostResponse execute();

    void cancel();
}
