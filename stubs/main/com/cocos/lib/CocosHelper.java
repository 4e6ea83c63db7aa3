/*
 * Stand-in for the Cocos engine's CocosHelper (outside code, not served). There is no separate game
 * thread here: work for it runs on the main looper.
 */
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnGameThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
