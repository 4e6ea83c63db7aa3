package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData

/**
 * Reports the game's init call.
 */
object OsdkBridge {
    fun onSdkInit() {
        CommonCoreData.getInstance().sendLogWithCache("sdk_init_call", null, true)
    }
}
