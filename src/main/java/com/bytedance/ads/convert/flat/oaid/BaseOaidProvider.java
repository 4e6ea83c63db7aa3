package com.bytedance.ads.convert.flat.oaid;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ads.convert.flat.api.OaidProvider;

/**
 * A provider that reads the OAID from a vendor service bound by intent.
 */
public abstract class BaseOaidProvider<T> implements OaidProvider {
    /**
     * Package of the vendor app that hosts the service.
     */
    protected final String servicePackage;

    public BaseOaidProvider(String servicePackage) {
        this.servicePackage = servicePackage;
    }

    public abstract Intent createServiceIntent(Context context);

    public abstract OaidServiceBinder.ServiceCallback<T, String> newServiceCallback();

    @Override
    public abstract OaidProvider.Result fetchOaid(Context context);
}
