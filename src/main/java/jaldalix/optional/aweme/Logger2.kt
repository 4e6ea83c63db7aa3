/*
 * Minimal logging contract taking a tag and a message string.
 */
package jaldalix.optional.aweme

interface Logger2 {

    fun log(tag : String, msg : String)
}
