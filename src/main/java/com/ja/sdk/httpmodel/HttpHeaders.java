package com.ja.sdk.httpmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 全局请求头。
 */
public class HttpHeaders {
    public final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        headers.put(name, value);
    }
}
