package com.bytedance.sdk.open.aweme.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services the host registers with the open SDK, by interface.
 */
public class OpenServiceManager {
    private static final OpenServiceManager INSTANCE = new OpenServiceManager();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static OpenServiceManager getInst() {
        return INSTANCE;
    }

    public <T> void registerService(Class<T> type, T service) {
        if (service != null) {
            services.put(type, service);
        }
    }

    /** The registered service, or null. */
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
