/*
 * Public entry point: init passes setup and the optional callback to TicketGuardManager2 and then
 * exposes it as delegate, which stays null until init is called.
 */
package jaldalix.optional.aweme

object TicketGuardManager {

    var delegate: TicketSigner?  = null
        private set

    @JvmStatic
    @JvmOverloads
    fun init(
        ticketGuardInitParam: InitParam,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        TicketGuardManager2.init(ticketGuardInitParam, callback)
        delegate = TicketGuardManager2
    }

}
