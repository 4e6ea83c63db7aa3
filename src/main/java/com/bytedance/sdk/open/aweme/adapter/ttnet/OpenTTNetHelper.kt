package com.bytedance.sdk.open.aweme.adapter.ttnet

import android.os.SystemClock
import com.bytedance.retrofit2.client.Header
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders

/**
 *<p>
 *  简要描述
 *  TTNet helper
 *</p>
 */
object OpenTTNetHelper {
    private const val TAG = "OpenTTNetHelper"

    /**
     * convert Headers
     * @param headers Headers
     * @return OpenNetHeaders
     */
    @JvmStatic
    fun convertHeaders(headers: List<Header>?): OpenNetHeaders {
        val builder = OpenNetHeaders.Builder()
        // A null list yields an empty OpenNetHeaders.
        headers?.onEach {
            // Headers with a null name or value are dropped instead of being passed to the
            // builder.
            if (it.getName() != null && it.getValue() != null) {
                builder.addHeader(it.getName(), it.getValue())
            }
        }
        return builder.build()
    }

    /**
     * convert Headers
     * @param bdpHeaders OpenNetHeaders
     * @return List<Header>
     */
    @JvmStatic
    fun convertHeaders(bdpHeaders: OpenNetHeaders): List<Header> {
        val httpheaders: MutableList<Header> = ArrayList()
        // One Header per entry, in list order, so repeated names stay separate entries.
        bdpHeaders.headerList.onEach {
            httpheaders.add(Header(it.name, it.value))
        }
        return httpheaders
    }

    /**
     * convert protocolNum to protocolStr
     * @param protocolNum Int
     * @return String
     */
    @JvmStatic
    fun getTTNetProtocol(protocolNum: Int): String = when (protocolNum) {
        8 -> "http/0.9"
        1 -> "http/1.1"
        9 -> "http/1.0"
        4, 6, 7 -> "h2"
        5, in 10..27 -> "quic"
        2, 3 -> "spdy"
        else -> "unknown"
    }

    /**
     * parse from upTime to current Unix time
     */
    private fun upTimeToCurrentTime(upTime: Long?): Long? {
        if (upTime == null) {
            return null
        }
        return upTime + System.currentTimeMillis() - SystemClock.uptimeMillis()
    }

    private fun parseToInt(value: String, defaultValue: Int): Int {
        return try {
            value.toInt()
        } catch (e: Exception) {
            defaultValue
        }
    }

}
