package com.bytedance.ttgame.tob.framework.service.annotation;

import android.content.Context;

/**
 * A service that ServiceManager.dispatchLifecycle hands each lifecycle state to.
 */
public interface ILifecycleService extends IService {
    void onLifecycle(Context context, String state);
}
