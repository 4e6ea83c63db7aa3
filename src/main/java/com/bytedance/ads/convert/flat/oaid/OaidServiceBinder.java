package com.bytedance.ads.convert.flat.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Binds a vendor service, hands its binder to the callback and unbinds. bind() blocks until the
 * callback has run (or the wait times out), so it must not be called on the main thread, which
 * delivers the connection.
 */
public class OaidServiceBinder<T, R> {
    private static final long BIND_TIMEOUT_MS = 3000;

    private final Context context;
    private final Intent intent;
    private final ServiceCallback<T, R> callback;

    public interface ServiceCallback<T, R> {
        T asInterface(IBinder binder);

        R handleService(T service) throws RemoteException;
    }

    public OaidServiceBinder(Context context, Intent intent, ServiceCallback<T, R> callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
    }

    /**
     * Returns the callback's answer, or null when the service cannot be bound or does not connect
     * in time.
     */
    public R bind() throws RemoteException, InterruptedException {
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            IBinder binder = binders.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (binder == null) {
                return null;
            }
            return callback.handleService(callback.asInterface(binder));
        } finally {
            context.unbindService(connection);
        }
    }
}
