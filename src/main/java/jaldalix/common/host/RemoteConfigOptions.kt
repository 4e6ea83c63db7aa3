package jaldalix.common.host

import com.bytedance.ttgame.library.luffy.adapter.RequestData
import java.util.concurrent.Executor

/**
 * How a RemoteConfigManager stores configs and where it gets them: the main store (required),
 * extra stores read when the main one lacks a key, the repos to open at init, and the requests
 * update() runs.
 */
class RemoteConfigOptions(
    var store: KeyValueStorage? = null,
    var extraStores: List<KeyValueStorage>? = null,
    var storeConfig: List<String>? = null,
    var requests: List<Request>? = null,
    var executor: Executor? = null,
    var logger: LogHolder.Logger? = null
) {
    /** One config request; null when it failed. */
    interface Request {
        fun request(): RequestData?
    }
}
