package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager;
import com.bytedance.ttgame.tob.common.host.main.HostChannel;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import jaldalix.common.host.HostStartup;
import jaldalix.common.host.InitStateManager;
import jaldalix.common.host.InitSwitchHelper;
import jaldalix.common.host.SdkInitHelper;
import kotlin.Unit;

/**
 * The game SDK's entry: onCreate at app start, init (and setGameActivity) at game start, then
 * getService for the services.
 */
public class GBCommonSDK {

    /**
     * App-start setup: core data from the config asset, the host parts (logs, settings, ...), the
     * channel, the services' prepare step,
     * and the init switches from the server; init goes on once they are in (state PREPARED).
     */
    public static void onCreate(Context context) {
        Context app = context.getApplicationContext();
        CommonCoreData.getInstance().init(app);
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
            ((Application) app).registerActivityLifecycleCallbacks(AppLifecycleManager.getInstance());
            HostStartup.start((Application) app);
        }
        SdkInitHelper.INSTANCE.setChannelGetter(channelType -> HostChannel.INSTANCE);
        InitStateManager.INSTANCE.transitionTo(InitStateManager.InitState.PREPARING);
        ServiceManager.dispatchLifecycle(app, AbsOptionalService.STATE_PREPARE);
        InitSwitchHelper.Companion.getInstance().start(app, () -> {
            InitStateManager.INSTANCE.transitionTo(InitStateManager.InitState.PREPARED);
            return Unit.INSTANCE;
        });
    }

    /**
     * The callback object is passed on as it is: SdkInitHelper tells a re-entry by its type.
     */
    public static void init(Activity activity, InitCallback callback) {
        SdkInitHelper.INSTANCE.init(activity, callback, null);
    }

    public static void setGameActivity(Activity activity) {
        CommonCoreData.getInstance().setGameActivity(activity);
    }

    public static <T extends IService> T getService(Class<T> clazz) {
        return ServiceManager.getService(clazz);
    }

    public static boolean isInited() {
        return InitStateManager.INSTANCE.isInitializedSuccess();
    }

    @SuppressWarnings("deprecation")
    public static boolean isRunningCloud() {
        return CommonCoreData.getInstance().isRunningCloud();
    }
}
