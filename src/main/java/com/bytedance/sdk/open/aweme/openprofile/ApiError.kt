/*
 * Gson-mapped error body: a numeric error code and message, plus optional extra detail in
 * ApiErrorExtra.
 */
package com.bytedance.sdk.open.aweme.openprofile

import com.google.gson.annotations.SerializedName

class ApiError {
    @SerializedName("err_no")
    val errNo = -1
    @SerializedName("err_msg")
    val errMsg = ""
    @SerializedName("extra")
    var extra: ApiErrorExtra? = null
        private set
}
