package com.bytedance.ttgame.tob.optional.aweme.api.data;

import jaldalix.android.support.annotation.Keep;

/**
 * Public mutable fields with no validation. Unset timestamps default to 0 and unset strings to
 * null.
 */
@Keep
public class TicketEntity {
    /**
     * 抖音用户open id
     */
    public String openId;
    /**
     * 抖音 access token
     */
    public String ticket;
    /**
     * 抖音 access token过期时间戳
     */
    public long expireTime;
    /**
     * 抖音clientKey
     */
    public String clientKey;
    /**
     * 抖音auth更新时间
     */
    public long updateTimeStamp;
}
