package com.bytedance.ttgame.tob.common.host.framework.network;

/**
 * Makes service interfaces (retrofit annotations) for one host.
 */
public interface IRetrofit {
    <T> T create(Class<T> service);
}
