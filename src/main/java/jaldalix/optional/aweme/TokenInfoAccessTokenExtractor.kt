/*
 * Stateless extractor that returns the access_token body parameter only for requests to the
 * token-info path; every other path yields null.
 */
package jaldalix.optional.aweme

import com.bytedance.retrofit2.intercept.Interceptor

object TokenInfoAccessTokenExtractor : AccessTokenExtractor {

    override fun extractAccessToken(chain: Interceptor.Chain): String? {
        val request = chain.request()
        if ("/passport/open/token_info/" == request.path) {
            // first throws NoSuchElementException when the body holds no access_token pair,
            // instead of returning null.
            return RequestParamUtils.parseBodyParams(request)
                .first { pair -> pair.first == "access_token" }
                .second
        }
        return null
    }
}
