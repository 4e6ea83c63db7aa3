package com.bytedance.ads.convert.flat.oaid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bytedance.ads.convert.flat.aidl.IHonorOaidService;

/**
 * Adapts the Honor OAID binder for OaidServiceBinder and routes results into the provider's
 * stores.
 */
public class HonorServiceCallback implements OaidServiceBinder.ServiceCallback {

    public final HonorOaidProvider provider;

    public HonorServiceCallback(final HonorOaidProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object asInterface(IBinder b) {
        // A null binder yields null, which handleService treats as no service.
        if (b == null) {
            return null;
        }
        // Use the in-process implementation if present, otherwise talk to the remote service.
        IInterface localInterface = b.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService");
        if (localInterface != null && localInterface instanceof IHonorOaidService) {
            return (IHonorOaidService) localInterface;
        }
        return new IHonorOaidService.Stub.Proxy(b);
    }

    @Override
    public Object handleService(Object service) throws RemoteException {
        IHonorOaidService oaidService = (IHonorOaidService) service;
        if (oaidService == null) {
            return null;
        }
        // Results arrive through the stores, not as return values.
        oaidService.getOaid(provider.oaidStore);
        oaidService.getAppId(provider.appIdStore);
        // A non-null return signals a handled service; null means none.
        return "";
    }
}
