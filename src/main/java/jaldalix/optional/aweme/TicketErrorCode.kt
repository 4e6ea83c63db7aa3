/*
 * Defines the integer result codes used in ticket reporting and maps a subset of them to their
 * names.
 */
package jaldalix.optional.aweme

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object TicketErrorCode {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    const val SUCCESS = 0

    const val NOT_SET_TICKET_DELEGATE = -2001  // 未设置Ticket代理
    const val GET_OPEN_ID_FAIL = -2002         // 获取openId失败
    const val NOT_SET_CLIENT_KEY = -2003       // 未设置clientKey
    const val TICKET_PARAM_ERROR = -2004      // 参数错误
    const val TICKET_CLIENT_CODE_ERROR = -2005  // clientCode错误
    const val TICKET_ACCESS_CODE_ERROR = -2006 // accessCode错误

    const val TICKET_OTHER_ERR = -9999        // 其他错误

    const val OSDK_NOT_INIT = -200001     // osdk尚未初始化

    const val ERROR_CODE_41001 = 41001
    const val ERROR_CODE_41102 = 41102
    const val ERROR_CODE_10007 = 10007

    /**
     * Only nine codes are named here; ERROR_CODE_41001, ERROR_CODE_41102 and ERROR_CODE_10007 are
     * absent, so looking them up returns an empty string.
     */
    private val ERROR_MESSAGES = mapOf(
        SUCCESS to "SUCCESS",
        OSDK_NOT_INIT to "OSDK_NOT_INIT",
        NOT_SET_TICKET_DELEGATE to "NOT_SET_TICKET_DELEGATE",
        GET_OPEN_ID_FAIL to "GET_OPEN_ID_FAIL",
        NOT_SET_CLIENT_KEY to "NOT_SET_CLIENT_KEY",
        TICKET_PARAM_ERROR to "TICKET_PARAM_ERROR",
        TICKET_CLIENT_CODE_ERROR to "TICKET_CLIENT_CODE_ERROR",
        TICKET_ACCESS_CODE_ERROR to "TICKET_ACCESS_CODE_ERROR",
        TICKET_OTHER_ERR to "TICKET_OTHER_ERR"
    )

    /**
     * Looks the code up in ERROR_MESSAGES and falls back to an empty string, never null. For
     * example, -2001 gives "NOT_SET_TICKET_DELEGATE", while 41001 or any unlisted value gives "".
     * A non-null patch result replaces the lookup.
     */
    fun getErrorMessage(errorCode: Int): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(errorCode), this, changeQuickRedirect, false, "76e69fea4a89ceace620d934647d45e3")
        if (result != null) {
            return result.result as String
        }
        return ERROR_MESSAGES[errorCode] ?: ""
    }
}
