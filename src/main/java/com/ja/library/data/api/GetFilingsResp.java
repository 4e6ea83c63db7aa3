package com.ja.library.data.api;

/**
 * 备案信息。
 */
public class GetFilingsResp {
    public String filingsName;
    public String filingsUrl;
}
