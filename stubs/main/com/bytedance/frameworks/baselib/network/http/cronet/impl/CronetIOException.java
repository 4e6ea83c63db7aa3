// Stand-in for TTNet's Cronet error (com.bytedance.frameworks.baselib.network.http.cronet.impl): an
// IOException with the network status code.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    public int statusCode;
}
