/*
 * Mutable latitude and longitude pair; the constructor sets both and each setter replaces one.
 */
package com.qihoo.gdtapi.factory.permission;

public class GdtApiLocation {
    /**
     * These 0.0 initializers are overwritten by the single constructor before any read.
     */
    private double torchLatitude = 0.0;
    private double torchLongitude = 0.0;

    public GdtApiLocation(double latitude, double longitude) {
        this.torchLatitude = latitude;
        this.torchLongitude = longitude;
    }

    public double getLatitude() {
        return torchLatitude;
    }

    public void setLatitude(double latitude) {
        this.torchLatitude = latitude;
    }

    public double getLongitude() {
        return torchLongitude;
    }

    public void setLongitude(double longitude) {
        this.torchLongitude = longitude;
    }
}
