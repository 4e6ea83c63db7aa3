/*
 * Copies the open SDK's AccessTicketData fields into a new TicketEntity.
 */
package jaldalix.optional.aweme

import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData
import com.bytedance.ttgame.tob.optional.aweme.api.data.TicketEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object TicketEntityConverter {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Takes a nullable receiver: a null AccessTicketData yields a fresh TicketEntity with default
     * field values, so the result is never null.
     */
    fun AccessTicketData?.toTicketEntity(): TicketEntity {
        // The object itself, not the receiver, is passed as the patch target; a non-null patch
        // result is cast and returned instead of the conversion.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(this), this@TicketEntityConverter, changeQuickRedirect, false, "1e6267f6b3d7c3aeb4bb09dfa248abd5")
        if (result != null) {
            return result.result as TicketEntity
        }
        val ticketEntity = TicketEntity()
        if (this != null) {
            ticketEntity.clientKey = this.clientKey
            ticketEntity.openId = this.openId
            ticketEntity.ticket = this.ticket
            ticketEntity.expireTime = this.expireTime
            ticketEntity.updateTimeStamp = this.updateTimeStamp
        }
        return ticketEntity
    }
}
