package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * One connectivity receiver for the app; registered while it has listeners.
 */
public class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();

    private final NetworkChangeReceiver receiver = new NetworkChangeReceiver();

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public synchronized void register(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
        if (receiver.listeners.isEmpty()) {
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        receiver.listeners.addIfAbsent(listener);
    }

    public synchronized void unRegisterNetworkChangeReceiver(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
        if (receiver.listeners.remove(listener) && receiver.listeners.isEmpty()) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
