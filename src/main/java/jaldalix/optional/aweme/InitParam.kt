package jaldalix.optional.aweme

import android.content.Context

/**
 * 初始化参数
 */
interface InitParam {
    /**
     * 日志记录实现
     */
    val logger: Logger2

    /**
     * 事件监听
     */
    val monitor: EventListener

    /**
     * Application Context
     */
    val applicationContext: Context
}
