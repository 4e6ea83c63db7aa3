/*
 * Gson-mapped ticket record: type, ticket and signature are declared non-null, while the
 * certificate may be null.
 */
package jaldalix.optional.aweme

import com.google.gson.annotations.SerializedName

data class TicketData (
    @SerializedName("type")
    val type: String,
    @SerializedName("ticket")
    val ticket: String,
    // 签名
    @SerializedName("ts_sign")
    val ts_sign: String,
    // 证书
    @SerializedName("cert")
    val cert: String?
)
