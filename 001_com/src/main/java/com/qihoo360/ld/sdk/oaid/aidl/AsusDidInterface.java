/*
 * Declares a Binder interface with two calls of its own: one asks a remote service whether the
 * identifier is supported, the other reads the identifier string. Stub.asInterface returns the
 * local object when the binder lives in this process. Otherwise it wraps the binder in Proxy,
 * which marshals each call into a Parcel under the descriptor token and sends it with a fixed
 * transaction code. Stub.onTransact is the receiving side and must use the same codes as Proxy: 1
 * for isSupported and 3 for getOaid.
 */
package com.qihoo360.ld.sdk.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

//华硕
public interface AsusDidInterface extends IInterface {
    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    public abstract static class Stub extends Binder implements AsusDidInterface {
        /**
         * Client side: holds the remote binder and turns each call into a blocking transact with
         * flags 0.
         */
        static final class Proxy implements AsusDidInterface {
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
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    // Code 3 must match the getOaid case in onTransact. readException rethrows any
                    // exception the remote side reported before the string is read.
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isSupported() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    // Nonzero means true, mirroring the 1 or 0 that onTransact writes.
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

        public static AsusDidInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A match means the object lives in this process and is called directly without
            // parceling; otherwise a Proxy is built.
            IInterface iin = binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (iin == null || !(iin instanceof AsusDidInterface)) {
                return new Proxy(binder);
            }
            return (AsusDidInterface) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case 1598968902:
                    reply.writeString("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    return true;
                case 3:
                    data.enforceInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    String oaid = getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                // Case 1 is empty and leaves the switch, so only code 1 reaches the isSupported
                // handling below. Other unknown codes have already returned via super.onTransact.
                case 1:
            }
            // transaction 1: isSupported
            data.enforceInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            boolean supported = isSupported();
            reply.writeNoException();
            reply.writeInt(supported ? 1 : 0);
            return true;
        }
    }
}
