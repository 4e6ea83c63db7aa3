package com.bytedance.ttgame.tob.common.host.main

import android.app.Activity
import com.bytedance.ttgame.tob.common.plugin.api.IChannel
import jaldalix.common.host.InitChannelCallback
import jaldalix.common.host.InitFailCallback
import jaldalix.common.host.PreInitCallback

/**
 * The channel of an app without a union or payment channel plug-in (data link only): nothing to
 * set up, so both steps succeed.
 */
object HostChannel : IChannel {
    override fun preInit(activity: Activity, callback: PreInitCallback) {
        callback.onSuccess()
    }

    override fun init(activity: Activity, callback: InitChannelCallback, failCallback: InitFailCallback) {
        callback.onSuccess()
    }
}
