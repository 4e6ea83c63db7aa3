package com.bytedance.ttgame.tob.optional.datalink.api;

import com.bytedance.ttgame.tob.common.host.base.api.service.Public;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import jaldalix.android.support.annotation.Keep;

/**
 * The data-link reports the game sends (activation, account register and login, payment). Each
 * answers whether the report was taken (false when the init switch turns the event off).
 */
@Keep
@Public
public interface IDataLinkService extends IService {
    boolean onGameActive();

    boolean onAccountRegister(String gameUserId);

    boolean onAccountLogin(String gameUserId, long gameUserLastLoginTime);

    boolean onPay(String gameUserId, String gameRoleId, String gameOrderId, long totalAmount,
                  String productName, String productId, String productDesc);
}
