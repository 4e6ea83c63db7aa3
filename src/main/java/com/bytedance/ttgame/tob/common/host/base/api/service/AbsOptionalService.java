package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * Base of the optional services: maps the lifecycle states dispatched by ServiceManager to
 * onPrepare (app start) and onInit (SDK init).
 */
public class AbsOptionalService implements ILifecycleService {

    public static final String STATE_PREPARE = "prepare";
    public static final String STATE_INIT = "init";

    @Override
    public void onLifecycle(Context context, String state) {
        if (STATE_PREPARE.equals(state)) {
            onPrepare(context);
        } else if (STATE_INIT.equals(state)) {
            onInit(context);
        }
    }

    public void onPrepare(Context context) {
    }

    public void onInit(Context context) {
    }
}
