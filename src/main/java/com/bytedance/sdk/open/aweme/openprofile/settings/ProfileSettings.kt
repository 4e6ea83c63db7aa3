/*
 * Reads the profile page's remote config under one key from OpenSettingsManager. It falls back to
 * a ProfileConfig holding the field defaults when the value is missing or the read throws.
 */
package com.bytedance.sdk.open.aweme.openprofile.settings

import com.bytedance.sdk.open.douyin.settings.OpenSettingsManager
import com.google.gson.annotations.SerializedName
import jaldalix.android.support.annotation.Keep

/**
 * 个人主页相关的远程配置
 */
object ProfileSettings {
    @JvmStatic
    fun getProfileConfig(): ProfileConfig {
        // Any exception from the settings lookup is swallowed, so callers always get a non-null
        // config.
        try {
            return OpenSettingsManager.inst()
                .getValueSafely<ProfileConfig>("open_sdk_profile_config", ProfileConfig::class.java)
                ?: ProfileConfig()
        } catch (e: Exception) {
        }
        return ProfileConfig()
    }

    /**
     * Keep and the serialized names tie each JSON key to its field.
     */
    @Keep
    class ProfileConfig {
        //是否展示管理按钮
        @SerializedName("show_manager_button")
        val showManagerButton = 1

        //最大视频数
        @SerializedName("mlbb_max_video_count")
        val mlbbMaxVideoCount = 6

        //最新6个
        @SerializedName("latest_show_mode_description")
        val latestShowModeDescription = "展示最新6个公开作品"

        //自定义
        @SerializedName("custom_show_mode_description")
        val customShowModeDescription = "展示指定公开作品"

        //最热6个
        @SerializedName("hot_show_mode_description")
        val hotShowModeDescription = "展示热度最高的 6 个公开作品"
    }
}
