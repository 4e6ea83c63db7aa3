/*
 * Reads and saves a custom config string, and each call reports its result through a nullable
 * callback.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.cache

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback

interface ICloudCacheProvider {

    fun queryCustomConfig(callback: CloudGameCallback<String>?)

    fun saveCustomConfig(customConfig: String?, callback: CloudGameCallback<Unit>?)

}
