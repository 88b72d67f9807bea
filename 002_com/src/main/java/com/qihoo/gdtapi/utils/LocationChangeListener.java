package com.qihoo.gdtapi.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.qihoo.gdtapi.log.Logger2;

final class LocationChangeListener implements LocationListener {
    private LocationUtils utils;

    LocationChangeListener(LocationUtils use) {
        this.utils = use;
    }

    /**
     * Coordinates are stored as strings, then the listener unregisters, so only the first fix per
     * registration is kept.
     */
    public final void onLocationChanged(Location location) {
        if (location != null) {
            utils.latitude = "" + location.getLatitude();
            utils.longitude = "" + location.getLongitude();
        }
        try {
            // Removal is skipped unless both location permissions are held, and the listener then
            // stays registered.
            if (LocationUtils.hasLocationPermission("removeUpdates") && LocationUtils.getLocationManager() != null) {
                LocationUtils.locationManager.removeUpdates(this);
            }
        } catch (Throwable t) {
            Logger2.devError(t);
        }
    }

    public final void onProviderDisabled(String s) {
    }

    public final void onProviderEnabled(String s) {
    }

    public final void onStatusChanged(String s, int i, Bundle bundle) {
    }
}
