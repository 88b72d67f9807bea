/*
 * Declares a Binder interface with four calls: two keyed string lookups, a support check and the
 * identifier read. Stub.asInterface hands back the in-process implementation when the binder has
 * one. Otherwise it returns a Proxy that writes the descriptor token and any key argument into a
 * Parcel and issues a blocking transact. Proxy and Stub.onTransact must agree on the codes for
 * Stub to dispatch correctly: 2 for queryByKey, 5 for queryDeviceIdByKey, 6 for isSupported and 7
 * for getOaid.
 */
package com.qihoo360.ld.sdk.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

//酷派
public interface CoolpadDeviceIdInterface extends IInterface {

    String queryByKey(String key) throws RemoteException;

    String queryDeviceIdByKey(String key) throws RemoteException;

    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    public abstract static class Stub extends Binder implements CoolpadDeviceIdInterface {
        /**
         * Null in, null out. A local implementation of this type is returned unwrapped; anything
         * else gets a Proxy.
         */
        public static CoolpadDeviceIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
            if (iin == null || !(iin instanceof CoolpadDeviceIdInterface)) {
                return new Proxy(binder);
            }
            return (CoolpadDeviceIdInterface) iin;
        }

        /**
         * Each method obtains two parcels and sends them with flags 0, so it blocks for the reply.
         * It recycles both in finally, even on failure.
         */
        static final class Proxy implements CoolpadDeviceIdInterface {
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
                    data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    // readException rethrows a remote failure before the string is read, so no
                    // partial result is returned.
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isSupported() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 that onTransact writes.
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

            public final String queryByKey(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    // The key follows the token, the order in which onTransact reads it back with
                    // data.readString. A null key travels as a null string.
                    data.writeString(key);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final String queryDeviceIdByKey(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    data.writeString(key);
                    // Same layout as queryByKey; only code 5 tells the two lookups apart.
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Replies with the descriptor without checking an interface token.
                case 1598968902:
                    reply.writeString("com.coolpad.deviceidsupport.IDeviceIdManager");
                    return true;
                case 7:
                    data.enforceInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
                    String oaid = getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case 6:
                    data.enforceInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
                    // The result crosses as an int, 1 or 0, which Proxy reads back as a boolean.
                    boolean supported = isSupported();
                    reply.writeNoException();
                    reply.writeInt(supported ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
                    // Reads the single key that Proxy wrote after the token.
                    String deviceId = queryDeviceIdByKey(data.readString());
                    reply.writeNoException();
                    reply.writeString(deviceId);
                    return true;
                // Case 2 is empty and exits the switch, so the code below runs only for
                // queryByKey. Codes not listed have already returned via super.onTransact.
                case 2:
            }
            // transaction 2: queryByKey
            data.enforceInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
            String result = queryByKey(data.readString());
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }
    }
}
