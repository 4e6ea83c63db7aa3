package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/**
 * An answer to a BaseReq; errorCode 0 means success.
 */
public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;
    public Bundle extras;

    public abstract int getType();
}
