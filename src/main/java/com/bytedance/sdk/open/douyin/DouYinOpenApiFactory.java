package com.bytedance.sdk.open.douyin;

import android.app.ActivityThread;
import android.content.Context;

import com.bytedance.sdk.open.aweme.commonbase.net.OpenNetworkManager;
import com.bytedance.sdk.open.aweme.core.OpenHostTicketService;
import com.bytedance.sdk.open.aweme.core.OpenNetworkService;
import com.bytedance.sdk.open.aweme.core.OpenSdkTicketService;
import com.bytedance.sdk.open.aweme.core.OpenServiceManager;
import com.bytedance.sdk.open.aweme.core.api.IOpenApi;
import com.bytedance.sdk.open.aweme.core.api.OpenApiFactoryManager;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.bytedance.sdk.open.aweme.init.TicketGuardInitParam;
import com.bytedance.sdk.open.aweme.openticket.DouYinTicketApiFactory;
import com.bytedance.sdk.open.aweme.openticket.TicketManager;
import com.bytedance.sdk.open.aweme.openticket.TicketRetryInterceptor;
import com.bytedance.sdk.open.aweme.openprofile.init.OpenApiRegistrar;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import jaldalix.optional.aweme.TicketGuardManager;

/**
 * Starts the open SDK and makes the API that talks to the Douyin app.
 */
public class DouYinOpenApiFactory {
    private static volatile boolean boe;

    /** Keeps the client key and the client-ticket flag and registers the open SDK's API factories. */
    public static void initConfig(DouYinOpenConfig config) {
        init(config);
        DouYinSdkContext.inst().setUseClientTicket(config instanceof DouYinOpenSDKConfig && ((DouYinOpenSDKConfig) config).useClientTicket);
        // Each setup installs the interceptors its config asks for.
        OpenNetworkManager.clearInterceptors();
        if (config instanceof DouYinOpenSDKConfig) {
            DouYinOpenSDKConfig sdkConfig = (DouYinOpenSDKConfig) config;
            OpenServiceManager.getInst().registerService(OpenHostTicketService.class, sdkConfig.hostTicketService);
            OpenServiceManager.getInst().registerService(OpenNetworkService.class, sdkConfig.networkService);
            OpenServiceManager.getInst().registerService(OpenSdkTicketService.class, new TicketManager.SdkTicketService());
            OpenApiFactoryManager.getInst().registerOpenApiFactory(new DouYinTicketApiFactory());
            if (sdkConfig.enableDefaultTicketGuard) {
                OpenNetworkManager.addInterceptor(new TicketRetryInterceptor());
                TicketGuardManager.init(new TicketGuardInitParam(sdkConfig.context, sdkConfig.logService, sdkConfig.eventService));
            }
        }
        OpenApiRegistrar.register();
    }

    public static boolean init(DouYinOpenConfig config) {
        if (config == null) {
            return false;
        }
        DouYinSdkContext.inst().init(ActivityThread.currentApplication(), config.clientKey);
        return true;
    }

    /** Null until the SDK has a client key. */
    public static DouYinOpenApi create(Context context) {
        String clientKey = DouYinSdkContext.inst().getClientKey();
        return clientKey == null ? null : new DouYinOpenApi(context, clientKey);
    }

    /** A new API of the given class from the registered factories, or null. */
    public static <T extends IOpenApi> T createOpenApi(Context context, Class<T> apiClass) {
        return OpenApiFactoryManager.getInst().createOpenApi(context, apiClass);
    }

    /** Switches to the test environment. */
    public static void setBoe(boolean enabled) {
        boe = enabled;
    }
}
