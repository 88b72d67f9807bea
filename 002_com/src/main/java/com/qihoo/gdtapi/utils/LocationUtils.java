package com.qihoo.gdtapi.utils;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.lifecycle.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The static block builds one instance. Its constructor starts a handler thread and posts message
 * 0 to register listeners.
 */
public final class LocationUtils {
    static LocationManager locationManager = null;
    private static ArrayList<String> providers;
    static {
        new LocationUtils();
        providers = new ArrayList();
    }

    private HandlerThread locationThread = null;
    private Handler handler = null;
    String latitude = "0.0";
    String longitude = "0.0";
    private float altitude = 0.0F;
    private float accuracy = 0.0F;
    private long lastFixTime = 0L;
    private double bearing = 0.0D;
    private LocationListener locationListener = new LocationChangeListener(this);

    private LocationUtils() {
        getLocationManager();
        this.locationThread = new HandlerThread("locationThread");
        this.locationThread.setUncaughtExceptionHandler(new LocationExceptionHandler(this));
        this.locationThread.start();
        // Registration runs on locationThread so updates are delivered to its looper, not to the
        // caller's.
        this.handler = new Handler(this.locationThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    LocationUtils.this.requestUpdates("gps", true);
                    LocationUtils.this.requestUpdates("network", false);
                    LocationUtils.this.requestUpdates("passive", true);
                }
            }
        };
        this.handler.sendMessage(this.handler.obtainMessage(0));
    }

    static LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = ContextUtils.getLocationManager();
        }
        return locationManager;
    }

    /**
     * Does nothing unless the provider is listed in providers and currently enabled. fineOnly
     * needs only the fine permission; otherwise both fine and coarse are required.
     */
    final void requestUpdates(String provider, boolean fineOnly) {
        try {
            if (providers.contains(provider)) {
                if (getLocationManager() == null) {
                    return;
                }
                List<String> proList = locationManager.getProviders(true);
                if (proList != null && proList.contains(provider)) {
                    if (fineOnly) {
                        if (!ContextUtils.checkPermission("requestLocationUpdates " + provider, "android.permission.ACCESS_FINE_LOCATION")) {
                            return;
                        }
                    } else if (!hasLocationPermission("requestLocationUpdates " + provider)) {
                        return;
                    }
                    // Updates come at most every 10000 ms or 1 metre of movement, on
                    // locationThread's looper.
                    locationManager.requestLocationUpdates(provider, 10000, 1.0F, this.locationListener, this.locationThread.getLooper());
                    return;
                }
            }
        } catch (Throwable e) {
            Logger2.devError(e);
        }
    }

    static boolean hasLocationPermission(String checkTag) {
        // True only when both permissions are granted.
        return ContextUtils.checkPermission(checkTag, "android.permission.ACCESS_FINE_LOCATION") && ContextUtils.checkPermission(checkTag, "android.permission.ACCESS_COARSE_LOCATION");
    }
}
