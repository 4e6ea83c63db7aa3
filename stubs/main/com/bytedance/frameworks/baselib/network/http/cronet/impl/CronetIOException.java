// Stand-in for the Retrofit/TTNet network fork (com.bytedance.retrofit2 / com.bytedance.ttnet):
// the called members, doing real HTTP through OkHttp 4.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private final int statusCode;

    public CronetIOException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
