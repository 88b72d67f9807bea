/*
 * Declares a Binder interface with four calls: a support check, a tracking-limit flag, the
 * identifier string, and a shutDown request with no result. Stub.asInterface returns an in-process
 * implementation when one exists and otherwise a Proxy. The Proxy writes the descriptor token,
 * sends a blocking transaction and reads the reply. Proxy and Stub.onTransact share the codes 1
 * for isSupported, 2 for isTrackingLimited, 3 for getOaid and 6 for shutDown, so a change on one
 * side needs the same change on the other.
 */
package com.qihoo360.ld.sdk.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MsaIdInterface extends IInterface {

    boolean isSupported() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    String getOaid() throws RemoteException;

    void shutDown() throws RemoteException;

    public abstract static class Stub extends Binder implements MsaIdInterface {
        /**
         * Null gives null. A local object of this type is used directly; anything else is wrapped
         * in Proxy.
         */
        public static MsaIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if (iin == null || !(iin instanceof MsaIdInterface)) {
                return new Proxy(binder);
            }
            return (MsaIdInterface) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Replies with the descriptor string without a token check.
                case 1598968902:
                    reply.writeString("com.bun.lib.MsaIdInterface");
                    return true;
                case 6:
                    data.enforceInterface("com.bun.lib.MsaIdInterface");
                    // shutDown returns nothing, so the reply carries only the no-exception marker
                    // that Proxy.shutDown checks with readException.
                    shutDown();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.bun.lib.MsaIdInterface");
                    String oaid = getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case 2:
                    data.enforceInterface("com.bun.lib.MsaIdInterface");
                    // Booleans cross as ints: 1 for true, 0 for false.
                    boolean limited = isTrackingLimited();
                    reply.writeNoException();
                    reply.writeInt(limited ? 1 : 0);
                    return true;
                // Case 1 has no body and leaves the switch. The code after it therefore handles
                // only isSupported, since all other codes returned above.
                case 1:
            }
            // transaction 1: isSupported
            data.enforceInterface("com.bun.lib.MsaIdInterface");
            boolean supported = isSupported();
            reply.writeNoException();
            reply.writeInt(supported ? 1 : 0);
            return true;
        }

        static final class Proxy implements MsaIdInterface {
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
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // readException rethrows a remote failure before the string is read.
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    // Recycling in finally returns both pooled parcels even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isSupported() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    // Nonzero reads as true, matching the 1 or 0 written by onTransact.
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

            public final boolean isTrackingLimited() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true.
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

            public final void shutDown() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    this.mRemote.transact(6, data, reply, 0);
                    // Nothing else is read; readException alone turns a remote failure into a
                    // local exception.
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
