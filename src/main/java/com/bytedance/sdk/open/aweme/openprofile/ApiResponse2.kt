/*
 * Generic Gson envelope for API replies: an error number and message, a payload of type T under
 * data, and a log id.
 */
package com.bytedance.sdk.open.aweme.openprofile

import com.google.gson.annotations.SerializedName

open class ApiResponse2<T> {
    @SerializedName("err_no")
    val errNo = -1
    @SerializedName("err_msg")
    var errMsg: String? = null
        private set
    @SerializedName("data")
    var data: T? = null
        private set
    @SerializedName("log_id")
    var logId: String? = null
        private set
}
