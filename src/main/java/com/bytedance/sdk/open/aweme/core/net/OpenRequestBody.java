package com.bytedance.sdk.open.aweme.core.net;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of an open SDK request, as a network service sends it.
 */
public interface OpenRequestBody {
    /** Null unless the body is a file. */
    String fileName();

    long length();

    String contentType();

    void writeTo(OutputStream out) throws IOException;
}
