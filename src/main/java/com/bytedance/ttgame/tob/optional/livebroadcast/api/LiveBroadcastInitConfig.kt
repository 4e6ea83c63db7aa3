/*
 * Carries optional extra settings for live broadcast init, which can be set only through Builder,
 * and toString lists them.
 */
package com.bytedance.ttgame.tob.optional.livebroadcast.api

import jaldalix.android.support.annotation.Keep

@Keep
class LiveBroadcastInitConfig {

    class Builder {

        /**
         * build returns this one instance every time, so a later setExtras call also changes
         * configs that were already built.
         */
        private val initConfig: LiveBroadcastInitConfig = LiveBroadcastInitConfig()

        fun build(): LiveBroadcastInitConfig {
            return initConfig
        }

        fun setExtras(params : Map<String, @JvmSuppressWildcards Any>): Builder {
            initConfig.extras = params
            return this
        }

    }

    /**
     * 直播初始化自定义配置参数（可能的业务定制化）
     */
    var extras : Map<String, Any>? = null
        private set

    private fun convertExtrasToString() : String {
        val sb = StringBuilder()
        extras?.entries?.forEach{
            // Each entry keeps a trailing comma, so a=1, b=2 gives "a: 1,b: 2,", and null extras
            // give an empty string.
            sb.append("""${it.key}: ${it.value},""")
        }
        return sb.toString()
    }

    override fun toString(): String = """BroadcastInitConfig(extras:'${convertExtrasToString()})"""

}
