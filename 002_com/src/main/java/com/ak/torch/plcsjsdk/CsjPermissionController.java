package com.ak.torch.plcsjsdk;

import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * 穿山甲自定义权限类: the custom controller handed to the SDK at init; none is set (null).
 */
public class CsjPermissionController {
    private static TTCustomController mCustomController = null;

    public static TTCustomController getCustomController() {
        return mCustomController;
    }
}
