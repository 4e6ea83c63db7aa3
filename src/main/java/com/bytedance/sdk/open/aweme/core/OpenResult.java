package com.bytedance.sdk.open.aweme.core;

/**
 * Outcome of an open SDK step: errCode 0 with data, or an error code and message.
 */
public class OpenResult<T> {
    public final int errCode;
    public final String msg;
    public final T data;

    public OpenResult(int errCode, String msg) {
        this(errCode, msg, null);
    }

    public OpenResult(int errCode, String msg, T data) {
        this.errCode = errCode;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return errCode == 0;
    }
}
