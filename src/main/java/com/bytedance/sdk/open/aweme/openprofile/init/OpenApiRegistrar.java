/*
 * Registers a new ProfileApiFactory instance with the shared OpenApiFactoryManager each time
 * register is called.
 */
package com.bytedance.sdk.open.aweme.openprofile.init;

import com.bytedance.sdk.open.aweme.core.api.OpenApiFactoryManager;
import com.bytedance.sdk.open.aweme.openprofile.ProfileApiFactory;

/**
 * 注册OpenProfile Api Factory
 */
public class OpenApiRegistrar {

    public static void register() {
        OpenApiFactoryManager.getInst().registerOpenApiFactory(new ProfileApiFactory());
    }
}
