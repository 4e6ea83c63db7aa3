/*
 * Gson-mapped result read from err_no, err_msg and log_id. A null err_msg is reported as the text
 * "null".
 */
package jaldalix.optional.aweme

import com.google.gson.annotations.SerializedName

class AwemeResponse : AwemeResult {

    @SerializedName("err_no")
    var errCode: Int = -1

    @SerializedName("err_msg")
    var errMsg: String? = null

    @SerializedName("log_id")
    var logId: String? = null

    override fun getMessage(): String {
        return errMsg ?: "null"
    }

    override fun getCode(): Int {
        return errCode
    }

    /**
     * errCode starts at -1, so a body that never sets err_no counts as a failure; only exactly 0
     * is success.
     */
    override fun isSuccess(): Boolean {
        return errCode == 0
    }
}
