package com.bytedance.sdk.open.aweme.core.api;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open SDK's registry of API factories, keyed by the API class each one makes.
 */
public class OpenApiFactoryManager {
    private static final OpenApiFactoryManager INSTANCE = new OpenApiFactoryManager();
    private final Map<Class<? extends IOpenApi>, IOpenApiFactory> factories = new ConcurrentHashMap<>();

    public static OpenApiFactoryManager getInst() {
        return INSTANCE;
    }

    public void registerOpenApiFactory(IOpenApiFactory factory) {
        factories.put(factory.apiClass(), factory);
    }

    /** A new API of the given class, or null when no factory makes it. */
    public <T extends IOpenApi> T createOpenApi(Context context, Class<T> apiClass) {
        IOpenApiFactory factory = factories.get(apiClass);
        return factory == null ? null : apiClass.cast(factory.createApi(context));
    }
}
