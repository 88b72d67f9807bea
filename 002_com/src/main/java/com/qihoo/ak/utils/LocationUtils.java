package com.qihoo.ak.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.qihoo.ak.core.ContextHolder;

/**
 * The last known location, as decimal strings ("0.0" when none).
 */
public final class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    private Location last() {
        try {
            LocationManager lm = (LocationManager) ContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return l;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public String getLongitude() {
        Location l = last();
        return String.valueOf(l == null ? 0.0 : l.getLongitude());
    }

    public String getLatitude() {
        Location l = last();
        return String.valueOf(l == null ? 0.0 : l.getLatitude());
    }
}
