package com.qihoo.ak.click.wechat;

import com.qihoo.ak.core.ContextHolder;

/**
 * Whether a click may open a WeChat mini program: WeChat is installed.
 */
public final class WxMiniProgram {
    private WxMiniProgram() {
    }

    public static boolean isSupported() {
        try {
            ContextHolder.getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
