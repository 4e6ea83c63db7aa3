/*
 * Signs a TicketRequest with the given headers into TicketData and builds headers for a RouteSpec.
 */
package jaldalix.optional.aweme

import android.util.Pair

interface TicketSigner {

    val signer: ProviderContent

    fun sign(request: TicketRequest, headers: List<Pair<String, String>>): TicketData?

    fun getHeaders(spec: RouteSpec): List<Pair<String, String>>?

}
