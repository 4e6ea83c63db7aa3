// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog.network;

import java.util.Map;

/** The HTTP client AppLog sends through; the host app supplies it in InitConfig. */
public interface INetworkClient {
    String get(String url, Map<String, String> requestHeaders) throws Exception;

    String post(String url, byte[] data, Map<String, String> requestHeaders) throws Exception;
}
