/*
 * Singleton that keeps one externally supplied ITicketDelegate, null until setTicketDelegate
 * stores one; a later call replaces it.
 */
package jaldalix.optional.aweme;

import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketDelegate;

/**
 * 委托给外部持有和管理 ticket 信息
 */
public class TicketManager {
    /**
     * The JVM initializes this holder on the first getInstance call, creating the single instance
     * lazily.
     */
    public static final class TicketManagerHolder {
        private static final TicketManager INSTANCE = new TicketManager();

        private TicketManagerHolder() {}
    }

    // 外部 ticket 信息管理接口
    private ITicketDelegate ticketDelegate = null;

    public static TicketManager getInstance() {
        return TicketManagerHolder.INSTANCE;
    }

    public ITicketDelegate getTicketDelegate() {
        return ticketDelegate;
    }

    /**
     * 设置外部 Ticket 代理
     * @param delegate ticket 代理
     */
    public void setTicketDelegate(ITicketDelegate delegate) {
        this.ticketDelegate = delegate;
    }
}
