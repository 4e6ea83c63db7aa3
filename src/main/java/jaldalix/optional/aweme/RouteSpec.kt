/*
 * Describes a route by its target and path strings.
 */
package jaldalix.optional.aweme

interface RouteSpec {

    val target : String

    /**
     * 路径
     */
    val path : String
}
