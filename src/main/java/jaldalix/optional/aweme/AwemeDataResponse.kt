/*
 * Response carrying a free-form data map, exposing the base response's code and message through
 * the result interface; a null message is reported as the text "null".
 */
package jaldalix.optional.aweme

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

class AwemeDataResponse : BaseResponse(), AwemeResult {

    @SerializedName("data")
    var data: Map<String, Any>? = null

    override fun getMessage(): String {
        return message ?: "null"
    }

    override fun getCode(): Int {
        return code
    }

}
