package com.ja.sdk.core.model;

/**
 * 一次 HTTP 请求的结果：HTTP 状态码、说明、解析后的响应体，以及失败时的异常。
 */
public class ApiError<T> {
    public int code;
    public String message;
    public T body;
    public Throwable exception;

    public ApiError(int code, String message, T body, Throwable exception) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }
}
