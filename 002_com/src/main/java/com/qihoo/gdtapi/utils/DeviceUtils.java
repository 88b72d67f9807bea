package com.qihoo.gdtapi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.IBinder;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.lifecycle.ContextUtils;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Identifier getters cache in static fields and never return null; a failed lookup ends in "".
 */
public final class DeviceUtils {
    private static String deviceId;
    private static String hashedDeviceId;
    private static String androidId;
    private static String hashedAndroidId;
    private static String serialNumber;
    private static String osVersion;

    public static void hideKeyboard(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager) ContextUtils.getContext().getSystemService("input_method");
        if (view != null) {
            IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                mInputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    private static String getNetworkOperator() {
        try {
            TelephonyManager telephonyManager = ContextUtils.getTelephonyManager();
            String result = "";
            // Both branches need the same SIM state; the first reads the network operator and the
            // second the SIM operator. Any other state gives "".
            if (telephonyManager.getPhoneType() == 2 && telephonyManager.getSimState() == 5) {
                result = telephonyManager.getNetworkOperator();
            } else if (telephonyManager.getSimState() == 5) {
                result = telephonyManager.getSimOperator();
            }
            return TextUtils.isEmpty(result) ? "" : result;
        } catch (Throwable e) {
            Logger2.devError(e);
            return "";
        }
    }

    public static int getOperatorType() {
        String operator = getNetworkOperator();
        // An empty or non-numeric operator string leaves i at 0 and falls to the default 0.
        int i = 0;
        try {
            i = Integer.valueOf(operator).intValue();
        } catch (Throwable th) {
        }
        switch (i) {
            case 46000:
                return 1;
            case 46001:
                return 2;
            case 46002:
                return 1;
            case 46003:
                return 3;
            default:
                return 0;
        }
    }

    public static String getDeviceId2() {
        try {
            // An empty cached id is retried on every call, so a permission granted later is picked
            // up.
            if (TextUtils.isEmpty(deviceId) && ContextUtils.checkPermission("getDeviceId", "android.permission.READ_PHONE_STATE")) {
                deviceId = ContextUtils.getTelephonyManager().getDeviceId();
            }
        } catch (Throwable e) {
            Logger2.devError(e);
        }
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public static String getHashedDeviceId() {
        // Only a non-empty hash is kept; an empty one is recomputed on the next call.
        if (TextUtils.isEmpty(hashedDeviceId)) {
            hashedDeviceId = HashUtil.hash(getDeviceId2());
        }
        if (hashedDeviceId == null) {
            hashedDeviceId = "";
        }
        return hashedDeviceId;
    }

    public static String getAndroidId() {
        try {
            if (TextUtils.isEmpty(androidId)) {
                ContentResolver contentResolver = ContextUtils.getContext().getContentResolver();
                androidId = Secure.getString(contentResolver, "android_id");
            }
        } catch (Throwable th) {
            Logger2.error(th);
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static String getHashedAndroidId() {
        try {
            if (TextUtils.isEmpty(hashedAndroidId)) {
                hashedAndroidId = HashUtil.hash(getAndroidId());
            }
        } catch (Throwable th) {
            Logger2.error(th);
        }
        if (hashedAndroidId == null) {
            hashedAndroidId = "";
        }
        return hashedAndroidId;
    }

    public static String getEmptyString() {
        return "";
    }

    public static String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            try {
                // The system property is tried first. The getSerial route is tried only on API 26
                // and later when the property gave nothing. Exceptions from both routes are
                // dropped.
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method methodGet = systemProperties.getMethod("get", new Class[]{String.class});
                serialNumber = (String) methodGet.invoke(systemProperties, new Object[]{"ro.serialno"});
            } catch (Throwable th) {
            }
            if (TextUtils.isEmpty(serialNumber) && VERSION.SDK_INT >= 26) {
                try {
                    Class buildClass = Class.forName("android.os.Build");
                    if (buildClass != null) {
                        Method serialMethod = buildClass.getMethod("getSerial", new Class[0]);
                        if (serialMethod != null) {
                            serialMethod.setAccessible(true);
                            serialNumber = (String) serialMethod.invoke(null, new Object[0]);
                        }
                    }
                } catch (Throwable th2) {
                }
            }
        }
        if (serialNumber == null) {
            serialNumber = "";
        }
        return serialNumber;
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            // A null release leaves the cache empty, so the read repeats and "" is returned.
            osVersion = VERSION.RELEASE;
        }
        return TextUtils.isEmpty(osVersion) ? "" : osVersion;
    }

    public static boolean isTablet(Context context) {
        // Masks the low four bits of screenLayout and treats values of 3 and up as a tablet.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static String getUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable th) {
            // The fallback is the throwable's hash code followed by the current time, so it is not
            // UUID-shaped.
            return String.valueOf(th.hashCode()) + String.valueOf(TimeUtils.getCurrentTime());
        }
    }

    public static boolean isHuawei() {
        // Case-insensitive match on either brand string.
        return Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
    }
}
