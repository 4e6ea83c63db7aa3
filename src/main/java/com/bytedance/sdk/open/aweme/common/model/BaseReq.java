package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/**
 * A request the open SDK sends to the Douyin app or the open platform.
 */
public abstract class BaseReq {
    public Bundle extras;
    /** Activity of the caller that receives the answer. */
    public String callerLocalEntry;
}
