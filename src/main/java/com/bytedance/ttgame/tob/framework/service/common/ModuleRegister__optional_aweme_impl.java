/*
 * Lists the services one module hands to the service manager: getLifecycleServices names the three
 * interfaces that receive lifecycle callbacks, and registerServices maps five service interfaces
 * to config objects that build their implementations. Each entry is added in its own try block
 * that catches Throwable, so a class that fails to load or a config that fails to construct drops
 * only that entry and leaves the rest of the registration intact. ServiceManager finds this class
 * by appending a module name to a fixed prefix and instantiates it reflectively, so it relies on
 * the public no-argument constructor.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketService;
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.delegate.api.AwemeDelegateApi;
import com.bytedance.ttgame.tob.optional.aweme.delegate.api.AwemeDelegateApi__ServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__optional_aweme_impl implements IModuleRegister {
    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        // ServiceManager adds this list to a set, so an interface named by several modules is
        // dispatched to only once.
        List<Class<? extends IService>> result = new ArrayList<>();
        try {
            // Catching Throwable rather than Exception also covers linkage errors raised when the
            // interface class cannot be resolved at runtime.
            Class clazz = IAwemeService.class;
            result.add(clazz);
        } catch (Throwable ignore) {
        }

        try {
            Class clazz = IGameRoleService.class;
            result.add(clazz);
        } catch (Throwable ignore) {
        }

        try {
            Class clazz = ITicketService.class;
            result.add(clazz);
        } catch (Throwable ignore) {
        }

        return result;
    }

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        // IAwemeAuthInnerService and AwemeDelegateApi get configs here but are not in the
        // lifecycle list, so they can be looked up through getService yet never receive lifecycle
        // states.
        Map<Class<? extends IService>, IServiceConfig<? extends IService>> result = new HashMap<>();

        try {
            result.put(IAwemeService.class, new IAwemeService__ServiceConfig());
        } catch (Throwable ignore) {
        }

        try {
            result.put(IGameRoleService.class, new IGameRoleService__ServiceConfig());
        } catch (Throwable ignore) {
        }

        try {
            result.put(IAwemeAuthInnerService.class, new IAwemeAuthInnerService__ServiceConfig());
        } catch (Throwable ignore) {
        }

        try {
            result.put(AwemeDelegateApi.class, new AwemeDelegateApi__ServiceConfig());
        } catch (Throwable ignore) {
        }

        try {
            result.put(ITicketService.class, new ITicketService__ServiceConfig());
        } catch (Throwable ignore) {
        }

        // May be empty if every entry failed; ServiceManager copies each entry into its shared
        // config table, so a later module mapping the same key replaces these.
        return result;
    }
}
