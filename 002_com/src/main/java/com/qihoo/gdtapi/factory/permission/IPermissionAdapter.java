/*
 * Supplies device identifiers, a location and three capability flags; implementations decide every
 * value.
 */
package com.qihoo.gdtapi.factory.permission;

public interface IPermissionAdapter {
    String getAndroidId();
    boolean isCanUseLocation();
    GdtApiLocation getLocation();
    boolean isCanUsePhoneState();
    String getImei();
    String getOaid();
    String getSerialNo();
    boolean isCanUseWifiState();
}
