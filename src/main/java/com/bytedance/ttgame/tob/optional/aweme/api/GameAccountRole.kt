/*
 * Holds one game role's id, name, level, server and avatar as nullable strings plus an optional
 * extra JSON object, with Gson keys set by SerializedName; processExtra returns extra merged with
 * the avatar URL.
 */
package com.bytedance.ttgame.tob.optional.aweme.api

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class GameAccountRole @JvmOverloads constructor(
    @SerializedName("role_id")
    val roleID: String? = null,
    @SerializedName("role_name")
    val roleName: String? = null,
    @SerializedName("role_level")
    val roleLevel: String? = null,
    @SerializedName("server_id")
    val serverID: String? = null,
    @SerializedName("server_name")
    val serverName: String? = null,
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,
    @SerializedName("extra")
    val extra: JSONObject? = null
) {

    fun processExtra(): JSONObject {
        return try {
            // Re-parses extra's text into a new object so the put below leaves the stored extra
            // unchanged; a null extra starts from an empty object.
            val jsonObject = JSONObject(extra?.toString() ?: "{}")
            if (!avatarUrl.isNullOrBlank()) {
                jsonObject.put("avatar_url", avatarUrl)
            }
            jsonObject
        } catch (exception: Exception) {
            // On any failure, logs it and returns the stored extra unmerged, or a new empty object
            // when extra is null.
            ALogger.e("GameAccountRole", "process extra exception!", exception)
            extra ?: JSONObject()
        }
    }

    /**
     * This form passes an empty avatar, which processExtra skips because it is blank.
     */
    constructor(
        roleID: String?,
        roleName: String?,
        roleLevel: String?,
        serverID: String?,
        serverName: String?,
        extra: JSONObject?
    ) : this(roleID, roleName, roleLevel, serverID, serverName, "", extra)
}
