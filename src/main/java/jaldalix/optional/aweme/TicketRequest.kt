/*
 * Describes a ticket request by type, path, optional certificate and duration.
 */
package jaldalix.optional.aweme

interface TicketRequest {

    val type: String

    val path: String

    val requestCert: String?

    val duration: Long
}
