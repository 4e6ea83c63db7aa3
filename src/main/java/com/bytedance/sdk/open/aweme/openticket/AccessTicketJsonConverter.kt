/*
 * Converts access ticket records between AccessTicketData and a JSON string. Both directions use
 * the same five keys, so a string produced by toJson can be read back by fromJson.
 */
package com.bytedance.sdk.open.aweme.openticket

import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData

import org.json.JSONObject

object AccessTicketJsonConverter {

    private const val KEY_CLIENT_KEY = "client_key"
    private const val KEY_OPEN_ID = "open_id"
    private const val KEY_TICKET = "ticket"
    private const val KEY_EXPIRE_TIME = "expire_time"
    private const val KEY_UPDATE_TIME_STAMP = "update_time_stamp"

    /**
     * Returns null only when the text does not parse as JSON. A parsed object with missing keys
     * still yields data: absent strings become empty strings and absent numbers become 0.
     */
    fun fromJson(data: String): AccessTicketData? {
        var jsonObj: JSONObject? = null
        try {
            jsonObj = JSONObject(data)
        } catch (e: Exception) {

        }
        if (jsonObj == null) {
            return null
        }

        val clientKey = jsonObj.optString(KEY_CLIENT_KEY, "")
        val openId = jsonObj.optString(KEY_OPEN_ID)
        val ticket = jsonObj.optString(KEY_TICKET)
        val expireTime = jsonObj.optLong(KEY_EXPIRE_TIME)
        val updateTimeStamp = jsonObj.optLong(KEY_UPDATE_TIME_STAMP)

        return AccessTicketData(clientKey, openId, ticket, expireTime, updateTimeStamp)
    }

    /**
     * Fills the object one field at a time, and the string is still produced if a put throws.
     */
    fun toJson(accessTicketData: AccessTicketData): String {
        val jsonObj = JSONObject()
        try {
            jsonObj.put(KEY_CLIENT_KEY, accessTicketData.clientKey)
            jsonObj.put(KEY_OPEN_ID, accessTicketData.openId)
            jsonObj.put(KEY_TICKET, accessTicketData.ticket)
            jsonObj.put(KEY_EXPIRE_TIME, accessTicketData.expireTime)
            jsonObj.put(KEY_UPDATE_TIME_STAMP, accessTicketData.updateTimeStamp)
        } catch (e: Exception) {

        }

        return jsonObj.toString()
    }
}
