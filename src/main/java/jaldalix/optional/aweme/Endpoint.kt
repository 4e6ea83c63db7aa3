/*
 * Sealed set of endpoint kinds: empty, provider by type, or consumer by target.
 */
package jaldalix.optional.aweme

sealed class Endpoint {

    object EmptyEndpoint : Endpoint()

    data class ProviderEndpoint(val type: String) : Endpoint()

    data class ConsumerEndpoint(val target: String) : Endpoint()
}
