/*
 * Declares a single-call Binder interface that sends three strings to a remote service and gets
 * one string back. asInterface returns an in-process implementation when the binder has one,
 * otherwise a Proxy. Stub overrides no onTransact, so here it only builds the client side.
 */
package com.qihoo360.ld.sdk.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StdIdInterface extends IInterface {


    String getStdId(String first, String second, String third) throws RemoteException;


    public static abstract class Stub extends Binder implements StdIdInterface {

        public Stub() {
        }

        public static StdIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.oplus.stdid.IStdID");
            if (iin != null && (iin instanceof StdIdInterface)) {
                return (StdIdInterface) iin;
            }
            return new Proxy(binder);
        }

        /**
         * Proxy and its mRemote field are public, so code outside this package can wrap any binder
         * in one.
         */
        public static final class Proxy implements StdIdInterface {

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public final IBinder asBinder() {
                return this.mRemote;
            }

            public final String getStdId(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.stdid.IStdID");
                    // The three arguments follow the token in parameter order and travel as code
                    // 1; the receiving side must read them in that order. readException rethrows a
                    // remote failure before the reply string is read.
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
