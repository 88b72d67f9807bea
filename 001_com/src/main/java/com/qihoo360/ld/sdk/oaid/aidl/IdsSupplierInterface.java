/*
 * Declares a Binder interface for asking whether the identifier is supported and for reading it.
 * Stub.asInterface returns an in-process implementation when the binder has one, otherwise a
 * Proxy. The Proxy writes the descriptor token into a Parcel, sends a blocking transact and reads
 * the reply. Proxy and onTransact share the codes 1 for isSupported and 3 for getOaid, so both
 * sides change together.
 */
package com.qihoo360.ld.sdk.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdsSupplierInterface extends IInterface {
    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    public abstract static class Stub extends Binder implements IdsSupplierInterface {
        /**
         * Returns null for a null binder, the local object when it has this type, and otherwise a
         * new Proxy.
         */
        public static IdsSupplierInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.android.creator.IdsSupplier");
            if (iin == null || !(iin instanceof IdsSupplierInterface)) {
                return new Proxy(binder);
            }
            return (IdsSupplierInterface) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Replies with the descriptor string without enforcing a token.
                case 1598968902:
                    reply.writeString("com.android.creator.IdsSupplier");
                    return true;
                case 3:
                    data.enforceInterface("com.android.creator.IdsSupplier");
                    String oaid = getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                // Case 1 is empty and drops out of the switch, so the isSupported handling below
                // is reached only for code 1. Unknown codes have already returned above.
                case 1:
            }
            // transaction 1: isSupported
            data.enforceInterface("com.android.creator.IdsSupplier");
            boolean supported = isSupported();
            reply.writeNoException();
            reply.writeInt(supported ? 1 : 0);
            return true;
        }

        static final class Proxy implements IdsSupplierInterface {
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
                    data.writeInterfaceToken("com.android.creator.IdsSupplier");
                    // Code 3 must match the getOaid case in onTransact. readException rethrows a
                    // remote failure before the string is read.
                    this.mRemote.transact(3, data, reply, 0);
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

            public final boolean isSupported() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.android.creator.IdsSupplier");
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    // Nonzero reads as true, the counterpart of the 1 or 0 that onTransact writes.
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
