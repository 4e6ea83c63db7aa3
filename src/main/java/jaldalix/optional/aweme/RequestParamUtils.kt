/*
 * Parses a TTNet Retrofit request's URL query or form-style body into an ordered list of decoded
 * key/value pairs, and converts between such pair lists and TTNet Header lists. Both parse methods
 * fall back to an empty string when reading fails, and splitParams turns that into an empty list
 * rather than throwing.
 */
package jaldalix.optional.aweme

import android.net.Uri
import android.util.Log
import android.util.Pair
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import java.io.ByteArrayOutputStream
import java.net.URLDecoder

object RequestParamUtils {

    @JvmStatic
    fun parseQueryParams(request: Request): List<Pair<String, String>> {
        // getQuery yields null when the URL has no query part, and splitParams treats null the
        // same as empty.
        val queryString = try {
            // request.url 含有 query 部分 (如: ?a=b&c=1&d=sd)
            Uri
                .parse(request.url)
                .query
        } catch (e: Exception) {
            TicketGuardManager2.logMessage("getParamFromQuery error, e=${Log.getStackTraceString(e)}")
            ""
        }
        return splitParams(queryString)
    }

    @JvmStatic
    fun parseBodyParams(request: Request): List<Pair<String, String>> {
        // The body is copied into memory and read back as text with the platform default charset,
        // since toString() is called without a charset.
        val bodyStream = ByteArrayOutputStream()
        val queryString = try {
            // request.body 内容形如 a=b&c=1&d=sd
            request.body.writeTo(bodyStream)
            bodyStream.toString()
        } catch (e: Exception) {
            TicketGuardManager2.logMessage("getParamFromBody error, e=${Log.getStackTraceString(e)}")
            ""
        } finally {
            bodyStream.close()
        }
        return splitParams(queryString)
    }

    @JvmStatic
    fun splitParams(params: String?): List<Pair<String, String>> {
        val resParams = mutableListOf<Pair<String, String>>()
        // A malformed item is skipped and parsing goes on. For example, "a=1&b%&c=2" gives
        // [(a,1), (c,2)]. A flag "b" gives (b,""), "a=b=c" gives (a,b), and "a=" gives (a,"").
        if (!params.isNullOrEmpty()) {
            val paramList = params.split("&")
            for (item in paramList) {
                try {
                    item.split(
                        "="
                    ).let {
                        // URLDecoder also turns '+' into a space, and a bad percent escape throws,
                        // which drops only that one item.
                        val key = URLDecoder.decode(it[0], "UTF-8")
                        val value = URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8")
                        resParams.add(Pair(key, value))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return resParams
    }

    /**
     * Copies each pair into a TTNet Header, keeping order and duplicate names.
     */
    fun toTTNetHeaders(pairs: List<Pair<String, String>>): List<Header> {
        return buildList {
            pairs.forEach {
                add(Header(it.first, it.second))
            }
        }
    }

    /**
     * The reverse of toTTNetHeaders, keeping header order and duplicate names.
     */
    fun toPairs(headers: List<Header>): List<Pair<String, String>> {
        return buildList {
            headers.forEach {
                add(
                    Pair(
                        it.name.toString(),
                        it.value.toString()
                    )
                )
            }
        }
    }
}
