package jaldalix.optional.aweme

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.google.gson.Gson

/**
 * Ticket guard in a process other than the main one: asks the main process's TicketGuardProvider
 * for the keys, the init result, signatures and tickets, and hands it updates.
 */
class ProviderHelper(private val context: Context) {
    private val gson = Gson()

    private fun call(code: Int, arg: String?, extras: Bundle?): Bundle? {
        val uri = Uri.parse("content://" + TicketGuardConstants.getProviderAuthority(context))
        return try {
            context.contentResolver.call(uri, code.toString(), arg, extras)
        } catch (e: Exception) {
            TicketGuardManager2.logMessage("provider call $code failed, e=$e")
            null
        }
    }

    fun fetchKeys(): Pair<String?, String?> {
        val bundle = call(TicketGuardConstants.csrAndCertCode, null, null)
        return Pair(bundle?.getString(TicketGuardConstants.csrKey), bundle?.getString(TicketGuardConstants.certKey))
    }

    /** (log enabled, init result). */
    fun fetchInitResult(): Pair<Boolean, Boolean> {
        val bundle = call(TicketGuardConstants.initStatusCode, null, null)
        return Pair(bundle?.getBoolean(TicketGuardConstants.initStatusKey) ?: false,
            bundle?.getBoolean(TicketGuardConstants.initResultKey) ?: false)
    }

    fun sign(unsigned: String, path: String): String? {
        val extras = Bundle()
        extras.putString(TicketGuardConstants.unsignedKey, unsigned)
        extras.putString(TicketGuardConstants.pathKey, path)
        return call(TicketGuardConstants.signCode, null, extras)?.getString(TicketGuardConstants.encodedSignedKey)
    }

    fun saveTicketData(ticketData: TicketData) {
        val extras = Bundle()
        extras.putString(TicketGuardConstants.updateTypeKey, ticketData.type)
        extras.putString(TicketGuardConstants.ticketKey, ticketData.ticket)
        extras.putString(TicketGuardConstants.updateTsSignKey, ticketData.ts_sign)
        extras.putString(TicketGuardConstants.updateCertFieldKey, ticketData.cert)
        call(TicketGuardConstants.updateTicketDataCode, null, extras)
    }

    fun fetchTicketData(ticket: String): TicketData? {
        val json = call(TicketGuardConstants.ticketDataCode, ticket, null)?.getString(TicketGuardConstants.ticketDataKey)
        return json?.let { gson.fromJson(it, TicketData::class.java) }
    }

    fun updateCert(cert: String) {
        val extras = Bundle()
        extras.putString(TicketGuardConstants.certKey, cert)
        call(TicketGuardConstants.updateCertCode, null, extras)
    }
}
