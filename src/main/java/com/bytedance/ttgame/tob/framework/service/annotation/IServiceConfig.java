package com.bytedance.ttgame.tob.framework.service.annotation;

/**
 * Builds the implementation of one service interface.
 */
public interface IServiceConfig<T> {
    T newInstance();

    boolean isLifecycle();

    String getApiName();

    String getImplName();
}
