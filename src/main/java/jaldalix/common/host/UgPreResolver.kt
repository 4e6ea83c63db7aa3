/*
 * Decides whether a URI is a zlink. It is one when its host equals zlink in any case, or when it
 * carries a non-empty zlink query parameter. A match is posted on MessageHub as
 * EVENT_HANDLE_ZLINK_URL, and every result is logged.
 */
package jaldalix.common.host

import android.net.Uri

import com.bytedance.ttgame.tob.common.host.base.api.utils.MessageHub
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

class UgPreResolver : PreResolver {
    companion object {
        private const val TAG = "UgPreResolver"
    }

    override fun shouldHandleZlink(uri: Uri): Boolean {
        val isZlinkHost = uri.host.equals("zlink", ignoreCase = true)
        // getQueryParameter throws on non-hierarchical URIs, so any throw counts as no parameter.
        val queryZlink = try {
            uri.getQueryParameter("zlink").orEmpty()
        } catch (ignored: Throwable) {
            ""
        }
        val hasZlinkQuery = queryZlink.isNotEmpty()
        val result = isZlinkHost || hasZlinkQuery
        if (result) {
            MessageHub.postMessage("EVENT_HANDLE_ZLINK_URL", uri);
        }
        ALogger.i(TAG, "ug preResolve result $result")
        return result
    }
}
