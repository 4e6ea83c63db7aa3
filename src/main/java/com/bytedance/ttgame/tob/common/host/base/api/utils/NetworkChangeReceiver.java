package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners whether the network is available each time connectivity changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface INetworkAvailable {
        void isAvailable(boolean isAvailable);
    }

    final CopyOnWriteArrayList<INetworkAvailable> listeners = new CopyOnWriteArrayList<>();

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = isNetworkAvailable(context);
        for (INetworkAvailable l : listeners) {
            l.isAvailable(available);
        }
    }
}
