package jaldalix.optional.applog

import com.bytedance.ttgame.tob.optional.applog.api.IAppLogEventHandler

/**
 * An IParamsAddHandler as the value provider AppLogEventHandler keeps.
 */
class ParamsAddHandlerAdapter(private val handler: IAppLogEventHandler.IParamsAddHandler) : () -> Any? {
    override fun invoke(): Any? = handler.getParamValue()
}
