package com.qihoo360.ld.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.ld.sdk.db.DatabaseManager;
import com.qihoo360.ld.sdk.oaid.OAIDInfoCallback;
import com.qihoo360.ld.sdk.oaid.OAIDManager;
import com.qihoo360.ld.sdk.query.ApiRecordQuery;
import com.qihoo360.ld.sdk.query.QueryParams;
import com.qihoo360.ld.sdk.util.DeviceUtils;
import com.qihoo360.ld.sdk.util.Logger;

import java.util.UUID;

/**
 * The device-id SDK: device ids, the OAID from the vendor's service, and the record of each id
 * handed out (table api_call_record).
 */
public class LDSdk {
    private static final String SDK_VERSION = "1.2.0";
    private static Context sContext;
    private static LDConfig sConfig = new LDConfig();

    public static synchronized void init(Context context, LDConfig config) {
        sContext = context.getApplicationContext();
        if (config != null) {
            sConfig = config;
        }
        DatabaseManager.init(sContext);
    }

    /** Asks the vendor service for the OAID; the callback gets the ids when the service answers. */
    public static void getOAID(final DeviceIdCallback callback) {
        final Context context = sContext;
        OAIDManager.getOAID(context, new OAIDInfoCallback() {
            @Override
            public void onOAIDGetComplete(boolean supported, String oaid) {
                DeviceIdInfo info = new DeviceIdInfo();
                info.OAID = oaid;
                info.isSupported = supported;
                record(context, oaid);
                callback.onValue(info);
            }

            @Override
            public void onOAIDGetError(boolean supported, int code, Exception e) {
                Logger.log("getOAID error " + code, e);
                DeviceIdInfo info = new DeviceIdInfo();
                info.isSupported = supported;
                record(context, null);
                callback.onValue(info);
            }
        });
    }

    private static void record(Context context, String oaid) {
        if (context != null) {
            DeviceUtils.enqueueApiRecord(context, sConfig, IDType.OAID, oaid);
        }
    }

    /** Pages of the recorded id requests of this app key. */
    public static void queryAPIUseRecords(QueryParams params, APIUseCallBack callBack) throws Exception {
        ApiRecordQuery.queryRecords(sContext, sConfig, params, callBack);
    }

    public static String getSerial() {
        return DeviceUtils.getSerialNumber();
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    public static String getAndroidId() {
        return sContext == null ? null : DeviceUtils.getAndroidId(sContext);
    }

    /** An id made once for this install and kept. */
    public static synchronized String getLDId() {
        if (sContext == null) {
            return "";
        }
        SharedPreferences prefs = sContext.getSharedPreferences("ld_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("ldid", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("ldid", id).apply();
        }
        return id;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
