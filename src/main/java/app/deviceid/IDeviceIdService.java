/*
 * Provides the client-side Binder plumbing for a remote service that answers device-identifier
 * queries. asInterface turns an IBinder into an IDeviceIdService, and the private proxy marshals
 * each getDeviceIdentifier call into a Parcel transaction. The proxy writes the same descriptor
 * string that asInterface uses to look for a local implementation.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    String getDeviceIdentifier(String query) throws RemoteException;

    public abstract static class DeviceIdStub extends Binder implements IDeviceIdService {

        /**
         * Returns null for a null binder. When the binder is local to this process and already
         * implements the interface, it is used directly; otherwise calls go through a new proxy.
         */
        public static IDeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj
                        .queryLocalInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
                return (iin != null && iin instanceof IDeviceIdService) ? (IDeviceIdService) iin :
                        new DeviceIdProxy(obj);
            }
        }

        public static IDeviceIdService getDefaultImpl() {
            return DeviceIdProxy.defaultImpl;
        }


        private static class DeviceIdProxy implements IDeviceIdService {
            private IBinder remote;
            /**
             * Read through getDefaultImpl as a fallback when a transaction is not handled; when it
             * is null, the fallback is skipped.
             */
            public static IDeviceIdService defaultImpl;

            DeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getDeviceIdentifier(String query) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    data.writeString(query);
                    // Transaction code 2 carries the query. If transact returns false and a
                    // default implementation exists, that implementation answers the call instead.
                    if (!this.remote.transact(2, data, reply, 0) && DeviceIdStub.getDefaultImpl() != null) {
                        result = DeviceIdStub.getDefaultImpl().getDeviceIdentifier(query);
                        return result;
                    }

                    // Rethrows any exception written by the remote side before the string result
                    // is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
