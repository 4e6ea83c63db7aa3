package com.bytedance.ttgame.tob.common.plugin.api

import android.app.Activity
import jaldalix.common.host.InitChannelCallback
import jaldalix.common.host.InitFailCallback
import jaldalix.common.host.PreInitCallback

/**
 * The channel the SDK runs on; SdkInitHelper drives its pre-init and init.
 */
interface IChannel {
    fun preInit(activity: Activity, callback: PreInitCallback)

    fun init(activity: Activity, callback: InitChannelCallback, failCallback: InitFailCallback)
}
