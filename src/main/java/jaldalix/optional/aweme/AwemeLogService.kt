/*
 * Forwards each open SDK log call to the host ALogger at the same level, with the same tag and
 * content, adding no filtering or formatting.
 */
package jaldalix.optional.aweme

import com.bytedance.sdk.open.aweme.core.OpenLogService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

class AwemeLogService : OpenLogService {
    override fun i(tag: String, content: String) {
        ALogger.i(tag, content)
    }

    override fun d(tag: String, content: String) {
        ALogger.d(tag, content)
    }

    override fun e(tag: String, content: String) {
        ALogger.e(tag, content)
    }

    override fun w(tag: String, content: String) {
        ALogger.w(tag, content)
    }
}
