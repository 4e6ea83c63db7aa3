package jaldalix.common.host

import android.net.Uri

/**
 * One handler of an opened URL; true when it took the URL.
 */
interface PreResolver {
    fun shouldHandleZlink(uri: Uri): Boolean
}
