package com.ja.sdk.core.callback;

import android.content.Context;

/**
 * 带上下文的加密响应回调，处理方式同 {@link AesCallback}。
 */
public abstract class BaseDecryptCallback extends AesCallback {
    public final Context context;

    public BaseDecryptCallback(Context context) {
        this.context = context;
    }
}
