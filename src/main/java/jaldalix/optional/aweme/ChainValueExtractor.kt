/*
 * Contract for reading a string value from an intercepted request chain, or null.
 */
package jaldalix.optional.aweme

import com.bytedance.retrofit2.intercept.Interceptor

interface ChainValueExtractor {

    fun extractValue(chain: Interceptor.Chain): String?
}
