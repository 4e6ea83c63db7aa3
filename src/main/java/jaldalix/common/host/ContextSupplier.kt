package jaldalix.common.host

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData

/**
 * The app context, once the game SDK has been created.
 */
object ContextSupplier : () -> Context? {
    override fun invoke(): Context? = CommonCoreData.getInstance().appContext
}
