/*
 * Gson-mapped detail for an API error: a code and sub-code with their descriptions, the now value
 * and a log id, which can be turned back into JSON.
 */
package com.bytedance.sdk.open.aweme.openprofile

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ApiErrorExtra {
    @SerializedName("error_code")
    val errorCode = -1
    @SerializedName("description")
    var description: String? = null
        private set
    @SerializedName("sub_error_code")
    val subErrorCode = -1
    @SerializedName("sub_description")
    var subDescription: String? = null
        private set
    @SerializedName("now")
    var now: Long = 0
        private set
    @SerializedName("logid")
    var logId: String? = null
        private set

    /**
     * Serializes with a fresh Gson instance and returns null if any exception is thrown.
     */
    fun toJsonString(): String? {
        return try {
            val gson = Gson()
            gson.toJson(this).toString()
        } catch (e: Exception) {
            null
        }
    }
}
