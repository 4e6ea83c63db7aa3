package com.bytedance.ttgame.tob.optional.aweme.api.ticket;

import com.bytedance.ttgame.tob.common.host.base.api.service.Public;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.ITicketCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.data.TicketEntity;

import jaldalix.android.support.annotation.Keep;

/**
 * Access tickets are kept per user (open id), while the client ticket is a single unkeyed value. Each
 * kind has a getter, an update that reports through a callback, and a remove.
 */
@Public
@Keep
public interface ITicketService extends ILifecycleService {

    /**
     * @return 返回 TicketEntity
     */
    TicketEntity getAccessTicket(String openId);

    /**
     * 主动拉取一次accessToken
     *
     * @param openId    用户标识
     * @param callback  ticket获取结果回调
     */
    void tryUpdateAccessTicket(String openId, ITicketCallback<TicketEntity> callback);

    /**
     * 移除缓存的accessToken
     */
    void removeAccessTicket(String openId);

    /**
     * @return 返回ticket
     */
    String getClientTicket();

    /**
     * 主动拉取一次clientToken
     *
     * @param callback ticket获取结果回调
     */
    void tryUpdateClientTicket(ITicketCallback<String> callback);

    /**
     * 移除缓存的clientToken
     */
    void removeClientTicket();


    void setTicketDelegate(ITicketDelegate delegate);
}
