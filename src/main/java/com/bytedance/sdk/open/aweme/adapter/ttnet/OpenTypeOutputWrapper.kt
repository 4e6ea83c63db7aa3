package com.bytedance.sdk.open.aweme.adapter.ttnet

import com.bytedance.retrofit2.mime.TypedOutput
import com.bytedance.sdk.open.aweme.core.net.OpenRequestBody
import java.io.IOException
import java.io.OutputStream

/**
 * Adapts OpenRequestBody to TTNet's TypedOutput by delegating each call to the wrapped body.
 */
class OpenTypeOutputWrapper constructor(private val requestBody: OpenRequestBody) : TypedOutput {
    override fun fileName(): String? {
        return requestBody.fileName()
    }

    override fun length(): Long {
        return requestBody.length()
    }

    override fun mimeType(): String {
        return requestBody.contentType()
    }

    @Throws(IOException::class)
    override fun writeTo(out: OutputStream) {
        requestBody.writeTo(out)
    }

    /**
     * No MD5 is supplied; this always returns null.
     */
    override fun md5Stub(): String? {
        return null
    }
}
