package jaldalix.optional.aweme

interface TicketRequest {

    fun getType(): String

    fun getPath(): String

    /**
     * The certificate is optional; every other getter must return a value.
     */
    fun getRequestCert(): String?

    fun getDuration(): Long
}
