/*
 * Holds the string keys and integer type codes used for ticket-guard data, and finds the
 * content-provider authority for TicketGuardProvider. The authority is read from the package's
 * declared providers by matching the class name. On any failure or an empty result it is built
 * from the package name instead. Each lookup is logged through TicketGuardManager2.
 */
package jaldalix.optional.aweme

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.bytedance.android.sdk.bdticketguard.TicketGuardProvider

object TicketGuardConstants {
    /*
     * data key
     */
    val initStatusKey: String = "init_status"
    val initFinishKey: String =  "init_finish"
    val initResultKey: String = "init_result"
    val csrAndCertKey: String = "csr_and_cert"
    val csrKey: String = "csr"
    val certKey: String = "cert"
    val ticketDataKey: String = "ticket_data"
    val ticketKey: String = "ticket"
    val tsSignKey: String = "ts_sign"
    val typeKey: String = "type"
    val signKey: String = "sign"
    val pathKey: String = "path"
    val unsignedKey: String = "unsigned"
    val encodedSignedKey: String = "encoded_signed"
    val updateTicketDataKey: String =  "update_ticket_data"
    /**
     * updateTypeKey, updateTsSignKey and updateCertFieldKey share their strings with typeKey,
     * tsSignKey and certKey.
     */
    val updateTypeKey: String =  "type"
    val updateTsSignKey: String =  "ts_sign"
    val updateCertFieldKey: String = "cert"
    val updateCertKey: String =  "update_cert"

    /**
     * type
     */
    val initStatusCode: Int = 11
    val csrAndCertCode: Int = 12
    val ticketDataCode: Int = 13
    val signCode: Int = 14
    val updateTicketDataCode: Int = 21
    val updateCertCode: Int = 22

    /**
     * 从已注册的 TicketGuardProvider 读取 authority，找不到时使用包名拼出的默认值
     */

    private fun resolveProviderAuthority(context: Context?): String {
        // A null context yields an empty string, before any lookup or logging.
        if (context == null) {
            return ""
        }
        var authority: String? = null
        try {
            // If the package declares no providers, the !! throws, and the catch below then leads
            // to the default authority.
            for (info in context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers!!) {
                if (TextUtils.equals(info.name, TicketGuardProvider::class.java.name)) {
                    authority = info.authority
                    break
                }
            }
        } catch (e: Exception) {
            log("get authority failed, e=" + Log.getStackTraceString(e))
        }
        // For package com.x.app with no matching provider, this gives
        // com.x.app.auth_token.SHARE_PROVIDER_AUTHORITY.
        if (authority == null || authority.isEmpty()) {
            authority =
                context.getPackageName() + ".auth_token.SHARE_PROVIDER_AUTHORITY"
        }
        log("getProviderAuthority, authority=$authority")
        return authority!!
    }

    fun getProviderAuthority(context: Context?): String? {
        return resolveProviderAuthority(context)
    }


    private fun log(msg: String) {
        TicketGuardManager2.logMessage(msg)
    }

}
