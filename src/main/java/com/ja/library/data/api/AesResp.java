package com.ja.library.data.api;

/**
 * 加密的返回内容：content 为 AES 加密后 Base64 编码的 JSON。
 */
public class AesResp {
    public String content;
}
