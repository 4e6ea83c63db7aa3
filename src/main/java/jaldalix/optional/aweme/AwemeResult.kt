/*
 * Contract for a result exposing a message, numeric code and success flag.
 */
package jaldalix.optional.aweme

/**
 * 结果的基本返回
 */
interface AwemeResult {
    fun getMessage(): String
    fun getCode(): Int
    fun isSuccess(): Boolean
}
