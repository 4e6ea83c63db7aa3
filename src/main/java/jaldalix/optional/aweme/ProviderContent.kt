/*
 * Immutable value pairing an optional request certificate with optional header pairs, which are
 * read only through getHeaders.
 */
package jaldalix.optional.aweme

import android.util.Pair

data class ProviderContent(
    val requestCert: String?,

    /**
     * 封装了HTTPHeader的内容
     */
    private val headers: List<Pair<String, String>>?) {

    fun getHeaders(): List<Pair<String, String>>? {
        return headers
    }
}
