package com.bytedance.sdk.open.aweme.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The open SDK's background threads.
 */
public class ThreadUtils {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService IO = Executors.newSingleThreadScheduledExecutor();

    public static void summit(Runnable runnable) {
        WORKERS.execute(runnable);
    }

    public static void postInMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayIO(long delayMillis, Runnable runnable) {
        IO.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
