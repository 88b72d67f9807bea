/*
 * Declares a Binder interface for reading the identifier string and a tracking-limit flag.
 * Stub.asInterface returns an in-process implementation when the binder has one. Otherwise it
 * returns a Proxy that sends each call as a blocking transaction carrying only the descriptor
 * token. Here getOaid is code 1 and isTrackingLimited is code 2, unlike several other interfaces
 * in this package where code 1 means isSupported, so Proxy and onTransact must keep this mapping.
 */
package com.qihoo360.ld.sdk.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdInterface extends IInterface {
    String getOaid() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    public abstract static class Stub extends Binder implements OpenDeviceIdInterface {
        /**
         * Null gives null. A local object of this type is returned unwrapped; anything else gets a
         * Proxy.
         */
        public static OpenDeviceIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (iin == null || !(iin instanceof OpenDeviceIdInterface)) {
                return new Proxy(binder);
            }
            return (OpenDeviceIdInterface) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Replies with the descriptor without enforcing a token.
                case 1598968902:
                    reply.writeString("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    return true;
                case 2:
                    data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    boolean limited = isTrackingLimited();
                    reply.writeNoException();
                    reply.writeInt(limited ? 1 : 0);
                    return true;
                // Case 1 is empty and leaves the switch, so the getOaid handling below runs only
                // for code 1. Other codes have already returned above.
                case 1:
            }
            // transaction 1: getOaid
            data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            String oaid = getOaid();
            reply.writeNoException();
            reply.writeString(oaid);
            return true;
        }

        static final class Proxy implements OpenDeviceIdInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public final IBinder asBinder() {
                return this.mRemote;
            }

            public final String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Code 1 must match the fall-through branch of onTransact. readException
                    // rethrows a remote failure before the string is read.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    // Recycling in finally returns both parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isTrackingLimited() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int is true, mirroring the 1 or 0 that onTransact writes.
                    int value = reply.readInt();
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
