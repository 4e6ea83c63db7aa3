package com.bytedance.ttgame.tob.optional.livebroadcast.api

/**
 * 直播间信息
 */
class RoomInfo constructor(
    var roomId : String = "",
    var rtmpUrl : String = "",
    var isContinue : Boolean = false,
) {

}
