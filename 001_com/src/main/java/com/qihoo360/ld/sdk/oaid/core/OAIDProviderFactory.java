package com.qihoo360.ld.sdk.oaid.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.ld.sdk.oaid.aidl.OpenDeviceIdInterface;

/**
 * The OAID source of a manufacturer. Huawei/Honor devices answer through the vendor's open
 * device-id service (OpenDeviceIdInterface); other makers have no source here (error 102).
 */
public class OAIDProviderFactory {
    public static final int ERROR_UNSUPPORTED = 102;
    public static final int ERROR_SERVICE = 103;

    public interface Provider {
        void requestOAID(OAIDListener listener);
    }

    public static Provider create(final Context context, String manufacturerType) {
        if ("huawei".equals(manufacturerType) || "honor".equals(manufacturerType)) {
            return new Provider() {
                @Override
                public void requestOAID(OAIDListener listener) {
                    bindOpenDeviceId(context, listener);
                }
            };
        }
        return new Provider() {
            @Override
            public void requestOAID(OAIDListener listener) {
                listener.onError(ERROR_UNSUPPORTED, new OAIDException("no OAID service for this device"));
            }
        };
    }

    private static void bindOpenDeviceId(final Context context, final OAIDListener listener) {
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    OpenDeviceIdInterface ids = OpenDeviceIdInterface.Stub.asInterface(service);
                    if (ids.isTrackingLimited()) {
                        listener.onError(ERROR_SERVICE, new OAIDException("tracking limited"));
                    } else {
                        listener.onComplete(ids.getOaid());
                    }
                } catch (Exception e) {
                    listener.onError(ERROR_SERVICE, e);
                } finally {
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onError(ERROR_SERVICE, new OAIDException("OAID service not found"));
        }
    }
}
