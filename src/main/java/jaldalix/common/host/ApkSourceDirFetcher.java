package jaldalix.common.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (AIDL form) through which ApkChannelService hands out the APK source dir.
 */
public interface ApkSourceDirFetcher extends IInterface {
    String fetchSourceDir() throws RemoteException;

    abstract class Stub extends Binder implements ApkSourceDirFetcher {
        private static final String DESCRIPTOR = "jaldalix.common.host.ApkSourceDirFetcher";
        private static final int TRANSACTION_FETCH = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ApkSourceDirFetcher asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ApkSourceDirFetcher) {
                return (ApkSourceDirFetcher) local;
            }
            return new ApkSourceDirFetcher() {
                @Override
                public String fetchSourceDir() throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        binder.transact(TRANSACTION_FETCH, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_FETCH) {
                data.enforceInterface(DESCRIPTOR);
                String dir = fetchSourceDir();
                reply.writeNoException();
                reply.writeString(dir);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
