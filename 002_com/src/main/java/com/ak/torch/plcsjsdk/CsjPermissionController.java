package com.ak.torch.plcsjsdk;

import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * 穿山甲自定义权限类: the host sets it before the ad source initializes; null until set.
 */
public class CsjPermissionController {
    private static TTCustomController mCustomController = null;

    public static void setCustomController(TTCustomController customController) {
        mCustomController = customController;
    }

    public static TTCustomController getCustomController() {
        return mCustomController;
    }
}
