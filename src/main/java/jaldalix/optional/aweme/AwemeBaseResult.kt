package jaldalix.optional.aweme

/**
 * 结果的基本返回
 */
interface AwemeBaseResult {
    /**
     * Shared shape for results: a message and code plus a success flag.
     */
    val message: String
    val code: Int
    val isSuccess: Boolean
}
