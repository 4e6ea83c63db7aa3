// Stand-in for the Retrofit/TTNet network fork (com.bytedance.retrofit2 / com.bytedance.ttnet):
// the called members, doing real HTTP through OkHttp 4.
package com.bytedance.frameworks.baselib.network.http;

/** Per-request settings passed to a call as its extra info; timeouts in milliseconds. */
public class BaseRequestContext {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
    public boolean force_handle_response;
}
