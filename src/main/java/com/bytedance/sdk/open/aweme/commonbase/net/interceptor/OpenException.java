package com.bytedance.sdk.open.aweme.commonbase.net.interceptor;

/**
 * An interceptor's refusal to send a request; its code becomes the response's code.
 */
public class OpenException extends RuntimeException {
    public final int errCode;

    public OpenException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }
}
