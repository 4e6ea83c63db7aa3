package com.bytedance.sdk.open.aweme.core.api;

/**
 * Marks an API the open SDK hands out through OpenApiFactoryManager.
 */
public interface IOpenApi {
}
