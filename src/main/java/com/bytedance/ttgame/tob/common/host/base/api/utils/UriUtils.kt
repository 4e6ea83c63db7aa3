/*
 * Query-string helpers for Android Uri and raw URL text. addUriParameter and getAllQueries work
 * through the parsed Uri API. findQuery and removeQuery take each encoded value of a key from the
 * parsed Uri and search the URL string for the literal "?key=value" or "&key=value", removing each
 * match so that the next search reaches the next occurrence. The String overloads parse the URL
 * and pass a StringBuilder of the same text.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils

import android.net.Uri

object UriUtils {
    @JvmStatic
    fun Uri.addUriParameter(key: String, newValue: String): Uri {
        // queryParameterNames lists each name once and getQueryParameter returns the first value,
        // so a repeated key collapses to one pair; for example ?a=1&a=2&b=3 with key b and value 9
        // becomes ?a=1&b=9.
        val params = queryParameterNames
        val newUri = this.buildUpon().clearQuery()
        var hasKey = false
        for (param in params) {
            newUri
                .appendQueryParameter(
                    param,
                    if (param == key) {
                        hasKey = true
                        newValue
                    } else getQueryParameter(param)
                )
        }
        // A key that is not already present is appended after the existing parameters, which keep
        // their order.
        if (!hasKey) newUri.appendQueryParameter(key, newValue)
        return newUri.build()
    }

    @JvmStatic
    fun findQuery(
        url: String,
        queryKey: String
    ): Int {
        return findQuery(
            Uri.parse(url),
            StringBuilder(url),
            queryKey
        )
    }

    @JvmStatic
    fun getAllQueries(
        url: String
    ): Map<String, String> {
        val map = mutableMapOf<String, String>()
        if (url.isBlank()) return map
        // Blank input returns an empty map before parsing. An exception keeps the pairs collected
        // so far, a repeated key keeps only its first value, and blank keys are skipped.
        try {
            val uri = Uri.parse(url)
            uri.queryParameterNames?.forEach { key ->
                if (key.isNullOrBlank()) return@forEach
                uri.getQueryParameter(key)?.let { map[key] = it }
            }
        } catch (throwable: Throwable) {
        }
        return map
    }

    @JvmStatic
    fun removeQuery(
        url: String,
        queryKey: String
    ): StringBuilder {
        return removeQuery(
            Uri.parse(url),
            StringBuilder(url),
            queryKey
        )
    }

    /** The values of [queryKey] as the URL writes them, still percent-encoded, so they match its text. */
    private fun encodedValues(uri: Uri, queryKey: String): List<String> =
        uri.encodedQuery.orEmpty().split('&').filter { it.substringBefore('=') == queryKey }
            .map { it.substringAfter('=', "") }

    /**
     * Counts the occurrences of [queryKey], dropping each match from a working copy of [url]
     * so that repeated values are found one after another.
     */
    @JvmStatic
    fun findQuery(
        uri: Uri,
        url: StringBuilder,
        queryKey: String
    ): Int {
        var newUrl = url
        var count = 0
        encodedValues(uri, queryKey).forEach { value ->
            val questionPattern = "?$queryKey=$value"
            val andPattern = "&$queryKey=$value"
            var question = newUrl.indexOf(questionPattern)
            var and = newUrl.indexOf(andPattern)

            // Only a match past index 0 counts, and a '?' match is taken before an '&' match. The
            // index moves one step so the separator stays, and the removal covers key=value and
            // one more character.
            if (question > 0) {
                question++
                newUrl = newUrl.removeRange(
                    question,
                    if (question + questionPattern.length > newUrl.length) question + questionPattern.length - 1 else question + questionPattern.length
                ) as StringBuilder
                count++
            } else if (and > 0) {
                and++
                newUrl = newUrl.removeRange(
                    and,
                    if (and + andPattern.length > newUrl.length) and + andPattern.length - 1 else and + andPattern.length
                ) as StringBuilder
                count++
            }
        }

        return count
    }

    /**
     * Removes every "key=value" pair of [queryKey] together with the separator that follows it,
     * keeping the leading '?' or '&'.
     */
    @JvmStatic
    fun removeQuery(
        uri: Uri,
        url: StringBuilder,
        queryKey: String
    ): StringBuilder {
        var newUrl = url
        encodedValues(uri, queryKey).forEach { value ->
            val questionPattern = "?$queryKey=$value"
            val andPattern = "&$queryKey=$value"
            var question = newUrl.indexOf(questionPattern)
            var and = newUrl.indexOf(andPattern)

            if (question > 0) {
                question++
                newUrl = newUrl.removeRange(
                    question,
                    if (question + questionPattern.length > newUrl.length) question + questionPattern.length - 1 else question + questionPattern.length
                ) as StringBuilder
            } else if (and > 0) {
                and++
                newUrl = newUrl.removeRange(
                    and,
                    if (and + andPattern.length > newUrl.length) and + andPattern.length - 1 else and + andPattern.length
                ) as StringBuilder
            }
        }
        // A key with no matching text leaves the URL unchanged.
        return newUrl
    }
}
