package com.ja.library.data.api;

/**
 * 服务端统一返回外壳（Gson 模型）。code 为 {@link #CODE_SUCCESS} 表示成功，msg 为说明，data 为内容。
 */
public class CommonResp<T> {
    public static final int CODE_SUCCESS = 200;

    public int code;
    public String msg;
    public T data;
}
