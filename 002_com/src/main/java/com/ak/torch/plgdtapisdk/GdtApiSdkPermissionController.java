/*
 * Holds one process-wide permission adapter, which GdtApiSdkInitService reads when it builds the
 * SDK config.
 */
package com.ak.torch.plgdtapisdk;

import com.qihoo.gdtapi.factory.permission.IPermissionAdapter;

/**
 * 广点通Api自定义权限类
 */

public class GdtApiSdkPermissionController {

    public static void setCustomController(IPermissionAdapter customController) {
        // The init service reads this field once, while building the config.
        mCustomController = customController;
    }

    private static IPermissionAdapter mCustomController = null;

    public static IPermissionAdapter getCustomController() {
        return mCustomController;
    }

}
