package com.bytedance.ads.convert.flat.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.ads.convert.flat.callback.AppIdCallback;
import com.bytedance.ads.convert.flat.callback.OaidCallback;

/**
 * Binder interface of the Honor ID OAID service; each call writes its answer into the callback.
 */
public interface IHonorOaidService extends IInterface {
    String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDService";

    void getOaid(OaidCallback callback) throws RemoteException;

    void getAppId(AppIdCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IHonorOaidService {
        static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_GET_APP_ID = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_GET_OAID) {
                data.enforceInterface(DESCRIPTOR);
                OaidCallback callback = new OaidCallback();
                getOaid(callback);
                reply.writeNoException();
                reply.writeString(callback.value);
                return true;
            }
            if (code == TRANSACTION_GET_APP_ID) {
                data.enforceInterface(DESCRIPTOR);
                AppIdCallback callback = new AppIdCallback();
                getAppId(callback);
                reply.writeNoException();
                reply.writeString(callback.value);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Talks to a service in another process; the answer comes back in the reply parcel.
         */
        public static class Proxy implements IHonorOaidService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getOaid(OaidCallback callback) throws RemoteException {
                callback.value = call(TRANSACTION_GET_OAID);
            }

            @Override
            public void getAppId(AppIdCallback callback) throws RemoteException {
                callback.value = call(TRANSACTION_GET_APP_ID);
            }

            private String call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
