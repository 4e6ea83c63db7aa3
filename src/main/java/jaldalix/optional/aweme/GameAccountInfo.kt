package jaldalix.optional.aweme

import com.google.gson.annotations.SerializedName

/**
 * 游戏帐号信息
 */
class GameAccountInfo(
    @SerializedName("app_id")
    val appID: String,
    /** 游戏开发者自身的用户id **/
    @SerializedName("game_user_id")
    val gameUserID: String,
    @SerializedName("union_type")
    val unionType: Int,
    /**
     * 角色ID
     **/
    @SerializedName("role_id")
    val roleID: String? = null,
    /**
     * 角色名称
     **/
    @SerializedName("role_name")
    val roleName: String? = null,
    /**
     * 角色等级
     **/
    @SerializedName("role_level")
    val roleLevel: String? = null,
    /**
     * 服务器ID
     **/
    @SerializedName("server_id")
    val sererID: String? = null,
    /**
     * 服务器名称
     **/
    @SerializedName("server_name")
    val serverName: String? = null,
    @SerializedName("extra")
    val extra: String? = null
)
