package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.List;
import java.util.Map;

/**
 * The services of one module, found by ServiceManager as "ModuleRegister__" plus the module name.
 */
public interface IModuleRegister {
    List<Class<? extends IService>> getLifecycleServices();

    Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices();
}
