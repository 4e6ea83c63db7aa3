/*
 * Public entry point for live streaming. A caller can set a listener for plugin download state,
 * then initialize with a config, a broadcast listener and a callback for the init result. After
 * that it starts a broadcast from an Activity and stops it later. The current BroadcastState can
 * be read at any time, and the broadcast listener can be replaced after init.
 */
package com.bytedance.ttgame.tob.optional.livebroadcast.api

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.base.api.service.Public
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import jaldalix.android.support.annotation.Keep

@Public
@Keep
interface ILiveBroadcastService : ILifecycleService {

    /**
     * 设置直播sdk插件的下载状态监听
     */
    fun setPluginStateListener(listener: IPluginStateListener)

    /**
     * 初始化直播sdk
     * @param initConfig 业务方定制化的参数
     * @param listener 直播状态的回调监听
     * @param initCallback 初始化结果回调
     */
    fun initLiveBroadcast(
        initConfig: LiveBroadcastInitConfig,
        listener: LiveSdkBroadcastListener,
        initCallback: BroadcastInitCallBack
    )

    /**
     * 开播
     */
    fun startLive(activity: Activity)

    /**
     * 停止直播
     */
    fun stopLive()

    /**
     * 获取当前直播状态
     */
    fun getCurrentLiveState(): BroadcastState

    /**
     * 设置直播间监听器
     */
    fun setLiveSdkBroadcastListener(listener: LiveSdkBroadcastListener)
}
