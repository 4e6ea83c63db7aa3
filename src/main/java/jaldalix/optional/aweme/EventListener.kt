/*
 * Callback that receives a named event together with its JSON parameters.
 */
package jaldalix.optional.aweme

import org.json.JSONObject

interface EventListener {

    fun onEvent(event : String, params : JSONObject)
}
