package jaldalix.optional.aweme

/**
 * Route description; target and path are both non-null strings.
 */
interface RouteSpec {

    fun getTarget() : String

    /**
     * 路径
     */
    fun getPath() : String
}
