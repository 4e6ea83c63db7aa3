package com.bytedance.ttgame.tob.framework.service.annotation;

/**
 * Marker of every service interface kept in ServiceManager.
 */
public interface IService {
}
