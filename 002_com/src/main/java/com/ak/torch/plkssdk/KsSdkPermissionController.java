package com.ak.torch.plkssdk;

/**
 * 快手自定义权限: what the Kuaishou SDK may read, handed to it at init. Nothing is allowed.
 */
public class KsSdkPermissionController {
    private static boolean canReadICCID = false;
    private static boolean canReadNearbyWifiList = false;
    private static boolean canReadMacAddress = false;

    public static boolean getCanReadICCID() {
        return canReadICCID;
    }

    public static boolean getCanReadNearbyWifiList() {
        return canReadNearbyWifiList;
    }

    public static boolean getCanReadMacAddress() {
        return canReadMacAddress;
    }
}
