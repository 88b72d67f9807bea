/*
 * Permission adapter that reports nothing about the device: every identifier is an empty string
 * and every capability flag is true.
 */
package com.qihoo.gdtapi.factory.permission;

public final class EmptyPermissionAdapter implements IPermissionAdapter{
    @Override
    public final String getAndroidId() {
        return "";
    }

    @Override
    public final boolean isCanUseLocation() {
        return true;
    }

    @Override
    public final GdtApiLocation getLocation() {
        // A new object at latitude 0.0 and longitude 0.0 is built on each call, so a caller that
        // changes it affects no later result.
        return new GdtApiLocation(0.0 ,0.0);
    }

    @Override
    public final boolean isCanUsePhoneState() {
        return true;
    }

    @Override
    public final String getImei() {
        return "";
    }

    @Override
    public final String getOaid() {
        return "";
    }

    @Override
    public final String getSerialNo() {
        return "";
    }

    @Override
    public final boolean isCanUseWifiState() {
        return true;
    }
}
