/*
 * Declares a Binder interface for reading the identifier string and asking whether it is
 * supported. asInterface prefers an in-process implementation and otherwise wraps the binder in
 * Proxy. Proxy sends each call as a blocking transaction carrying only the descriptor token. The
 * transaction codes are the named constants at the end of Stub, and both Proxy and onTransact use
 * them, so changing one constant moves both sides together.
 */
package com.qihoo360.ld.sdk.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {

    String getOaid() throws RemoteException;

    boolean isSupported() throws RemoteException;


    public static abstract class Stub extends Binder implements DeviceIdInterface {

        public Stub() {
        }

        /**
         * A null binder gives null. A local object of this type is returned directly; anything
         * else is wrapped in Proxy.
         */
        public static DeviceIdInterface asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iin = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (iin != null && (iin instanceof DeviceIdInterface)) {
                return (DeviceIdInterface) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the interface query with the descriptor, without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
                    return true;
                case TRANSACTION_getOAID: {
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    String _result = getOaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isSupported: {
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    boolean _result = isSupported();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

            }

            // Unhandled codes fall to Binder's default handling, including code 2, which no method
            // here uses.
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements DeviceIdInterface {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Assigned only after readException succeeds. On a throw, finally still recycles
                // both parcels before the exception leaves.
                String _result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    mRemote.transact(TRANSACTION_getOAID, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    mRemote.transact(TRANSACTION_isSupported, _data, _reply, 0);
                    _reply.readException();
                    // Nonzero reads as true, matching the 1 or 0 that onTransact writes.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so getOaid is code 1 and isSupported is code 3. Proxy and
         * onTransact both read these constants, so they stay in step.
         */
        static final int TRANSACTION_getOAID = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isSupported = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
