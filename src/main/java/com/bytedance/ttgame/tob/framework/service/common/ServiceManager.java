/*
 * Keeps a process-wide registry of service instances keyed by interface class and builds them
 * lazily on first request. getService checks the instance cache, then a config supplied by a
 * module register, then a registered creator, and finally a reflectively loaded
 * "<interface>__ServiceConfig" class, caching whatever it builds and firing any pending one-shot
 * load listener. dispatchLifecycle first loads the module registers named by ModuleLoader when no
 * lifecycle services are known yet, then forwards a lifecycle state to each collected lifecycle
 * service. Most methods first ask the patch proxy and return early when a patch takes over the
 * call.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.ModuleFactory;
import jaldalix.common.host.ModuleLoader;
import jaldalix.common.host.ServiceLoadListener;
import jaldalix.common.host.ServiceCreator;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ServiceManager {

    private static final String TAG = "ServiceManager";
    // 热修复补丁的重定向入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Instance cache shared by getService, both registerService overloads, unregisterService and
     * putService.
     */
    private static final ConcurrentHashMap<Class, IService> SERVICES = new ConcurrentHashMap<>();

    /**
     * Creators are consulted only after SERVICE_CONFIGS has no usable config for the key.
     */
    private static final ConcurrentHashMap<Class, ServiceCreator<?>> SERVICE_CREATORS = new ConcurrentHashMap<>();
    /**
     * Filled only by loadServiceFromAssets from module registers.
     */
    private static final ConcurrentHashMap<Class, IServiceConfig<?>> SERVICE_CONFIGS = new ConcurrentHashMap<>();
    /**
     * One-shot listeners: putService removes each one right after calling it, and registering
     * again for the same key replaces the earlier listener.
     */
    private static final ConcurrentHashMap<Class, ServiceLoadListener> SERVICE_LOAD_LISTENERS = new ConcurrentHashMap<>();
    /**
     * A copy-on-write set lets dispatchLifecycle iterate a snapshot while a scan adds classes, and
     * collapses duplicates across modules.
     */
    private static final CopyOnWriteArraySet<Class> LIFECYCLE_SERVICES = new CopyOnWriteArraySet<>();
    /**
     * Records only modules whose register loaded fully, so a module that failed is retried on the
     * next scan.
     */
    private static final CopyOnWriteArraySet<String> LOADED_MODULES = new CopyOnWriteArraySet<>();

    /**
     * 初始化所有模块
     */
    public static void init(List<ModuleFactory> factories) {
        // A non-null proxy result means a patch handled the call, so the original body is skipped.
        if (PatchProxy.proxy(new Object[]{factories}, null, changeQuickRedirect, true,
                "fcc2771c9ecd4b62fc1d4c22a030c1b1") != null) {
            return;
        }
        // Only forwards the factories; later module lookups in loadServiceFromAssets and
        // tryGetByReflect go through the same ModuleLoader.INSTANCE.
        ModuleLoader.INSTANCE.init(factories);
    }

    public static synchronized void dispatchLifecycle(Context context, String state) {
        if (PatchProxy.proxy(new Object[]{context, state}, null, changeQuickRedirect, true,
                "85dfcba480ce4f8caa9e00862d24ea58") != null) {
            return;
        }
        // Scans module registers only while no lifecycle service is known; if every module
        // contributes none, each call rescans, though modules already in LOADED_MODULES are
        // skipped.
        boolean parseAllMeta = LIFECYCLE_SERVICES.isEmpty();
        dispatchLifecycle(context, state, parseAllMeta);
    }

    public static synchronized void dispatchLifecycle(Context context, String state, boolean parseAllMeta) {
        // The boolean is boxed as a Byte of 1 or 0 to travel in the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{context, state, new Byte(parseAllMeta ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, "b73e428aa3460fe992ad5f0d6d33c1c8") != null) {
            return;
        }
        if (parseAllMeta) {
            loadServiceFromAssets(context);
        }

        // A null from getService or a class that is not an ILifecycleService throws inside the
        // try, so the failure is logged and the remaining services still receive the state.
        for (Class impl : LIFECYCLE_SERVICES) {
            try {
                ILifecycleService service = (ILifecycleService) getService(impl);
                service.onLifecycle(context, state);
            } catch (Exception e) {
                Log.w(TAG, "Dispatch lifecycle " + state + " to service " + impl + " failed", e);
            }
        }
    }

    /**
     * 获取服务实例
     *
     * @param key 服务的interface类
     * @param <T> interface实体类
     * @return 服务实例, 可能为null
     */
    @SuppressWarnings("unchecked")
    public static <T extends IService> T getService(Class<T> key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true,
                "98a27e53fed16561f6d9ca222a7c471c");
        if (result != null) {
            return (T) result.result;
        }
        // Lock-free fast path for instances that are already cached.
        T service = (T) SERVICES.get(key);

        if (service == null) {
            // Re-reads under the class lock so two threads racing on the same key do not both
            // build an instance from the config or creator.
            synchronized (ServiceManager.class) {
                service = (T) SERVICES.get(key);
                if (service != null) {
                    return service;
                }
                // A config returning null falls through to the creator rather than ending the
                // lookup.
                IServiceConfig<?> serviceConfig = SERVICE_CONFIGS.get(key);
                if (serviceConfig != null) {
                    service = (T) serviceConfig.newInstance();
                    if (service != null) {
                        putService(key, service);
                        return service;
                    }
                }

                ServiceCreator<T> creator = (ServiceCreator<T>) SERVICE_CREATORS.get(key);
                if (creator != null) {
                    service = creator.create();
                    if (service != null) {
                        putService(key, service);
                        return service;
                    }
                }
            }

            // The reflective step locks only on the key class, so a slow class load for one
            // interface does not hold the lock shared by all others.
            synchronized (key) {
                service = (T) SERVICES.get(key);
                if (service != null) {
                    return service;
                }
                // A null result is not cached, so the next call for this key runs the whole chain
                // again.
                service = tryGetByReflect(key);
                if (service != null) {
                    putService(key, service);
                }
            }
        }

        return service;
    }

    /**
     * 获取所有服务
     *
     * @return 服务列表
     */
    public static Collection<IService> getServices() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "0af70d2de53e2dd4fddad1db64083c1d");
        if (result != null) {
            return (Collection) result.result;
        }
        // Returns the live values view, which reflects later registrations and removals.
        return SERVICES.values();
    }

    public static Map<Class, IService> getServicesMap() {
        // Hands out the live map itself with no proxy check, so callers can change the registry
        // directly.
        return SERVICES;
    }

    /**
     * 注册服务的实例
     *
     * @param key     服务的interface类
     * @param service 实例
     * @param <T>     interface实体类
     */
    @SuppressWarnings("unchecked")
    public static <T extends IService> void registerService(Class<T> key, T service) {
        if (PatchProxy.proxy(new Object[]{key, service}, null, changeQuickRedirect, true,
                "b7998646174499f496ee4468751ee17d") != null) {
            return;
        }
        // Overwrites any cached instance and, unlike putService, does not fire a load listener.
        SERVICES.put(key, service);
    }

    /**
     * 注销服务实例
     *
     * @param key 服务的interface类
     */
    @SuppressWarnings("unchecked")
    public static <T> void unregisterService(Class<T> key, T service) {
        if (PatchProxy.proxy(new Object[]{key, service}, null, changeQuickRedirect, true,
                "2b5b42e7480182f21f0b83a312c12d9e") != null) {
            return;
        }
        // The two-argument remove deletes the entry only while the key still maps to this
        // instance, so a stale instance cannot remove its replacement.
        SERVICES.remove(key, service);
    }

    /**
     * 注册服务实例的创建逻辑
     *
     * @param key            服务的interface类
     * @param serviceCreator 实例构建类
     * @param <T>            interface实体类
     */
    public static <T> void registerService(Class<T> key, ServiceCreator<T> serviceCreator) {
        if (PatchProxy.proxy(new Object[]{key, serviceCreator}, null, changeQuickRedirect, true,
                "2ea6f285c5839e20dca7eb803e1b942e") != null) {
            return;
        }
        SERVICE_CREATORS.put(key, serviceCreator);
    }

    /**
     * 注册服务加载监听, 服务实例首次创建后回调一次并移除
     *
     * @param key      服务interface类
     * @param listener 加载监听
     */
    public static <T> void registerServiceLoadListener(Class<T> key, ServiceLoadListener<T> listener) {
        if (PatchProxy.proxy(new Object[]{key, listener}, null, changeQuickRedirect, true,
                "7c08c107c87508b54b26ec996bb00dd7") != null) {
            return;
        }
        // Fires only when getService builds an instance through putService; an instance already
        // cached or added by registerService never triggers it.
        SERVICE_LOAD_LISTENERS.put(key, listener);
    }

    private static <T extends IService> void putService(Class<T> key, T service) {
        if (PatchProxy.proxy(new Object[]{key, service}, null, changeQuickRedirect, true,
                "4a2398e89f13bd3c293b8bb332e8609f") != null) {
            return;
        }
        SERVICES.put(key, service);
        // The callback runs before removal, so if it throws, the instance is already cached, the
        // listener stays registered, and the exception reaches the getService caller.
        ServiceLoadListener<T> listener = SERVICE_LOAD_LISTENERS.get(key);
        if (listener != null) {
            listener.onServiceLoaded(service);
            SERVICE_LOAD_LISTENERS.remove(key);
        }
    }

    private synchronized static void loadServiceFromAssets(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "4f284bf4974710272a46a8f85c9836df") != null) {
            return;
        }
        // A null module list ends the scan with nothing loaded.
        String[] modules = ModuleLoader.INSTANCE.getModules(context);

        if (modules == null) {
            return;
        }

        for (String module : modules) {
            if (LOADED_MODULES.contains(module)) {
                continue;
            }

            Log.i(TAG, "Start to init " + module + " service");
            try {
                // For example, module "optional_aweme_impl" yields the register class
                // ModuleRegister__optional_aweme_impl.
                String registerName = "com.bytedance.ttgame.tob.framework.service.common.ModuleRegister__" + module;
                Class clz = ModuleLoader.INSTANCE.loadClass(registerName);
                Object register = clz.newInstance();

                // A loaded class that is not an IModuleRegister throws ClassCastException, which
                // the catch below logs.
                IModuleRegister moduleRegister = (IModuleRegister) register;
                Map<Class<? extends IService>, IServiceConfig<? extends IService>> imps = moduleRegister.registerServices();

                for (Map.Entry<Class<? extends IService>, IServiceConfig<? extends IService>> entry : imps.entrySet()) {
                    SERVICE_CONFIGS.put(entry.getKey(), entry.getValue());
                }

                LIFECYCLE_SERVICES.addAll(moduleRegister.getLifecycleServices());
                // Marked loaded only after both tables are updated; if getLifecycleServices
                // throws, its configs stay registered but the module is scanned again next time.
                LOADED_MODULES.add(module);
            } catch (Exception e) {
                Log.w(TAG, "Init " + module + " service failed", e);
            }
        }
    }

    private static <T> T tryGetByReflect(Class<T> key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true,
                "43d22a8d5d7ce6881f553aac221a3620");
        if (result != null) {
            return (T) result.result;
        }
        // For example, key IAwemeService gives its fully qualified name followed by
        // "__ServiceConfig", matching the config classes the module registers use.
        String loaderClass = String.format("%s__ServiceConfig", key.getName());

        try {
            Class clazz = ModuleLoader.INSTANCE.loadClass(loaderClass);
            Object loader = clazz.newInstance();

            // A loaded class that does not implement IServiceConfig yields null rather than an
            // error.
            if (loader instanceof IServiceConfig<?>) {
                IServiceConfig<?> serviceConfig = (IServiceConfig<?>) loader;
                return (T) serviceConfig.newInstance();
            }
        } catch (Exception ignore) {
        }

        return null;
    }
}
