/*
 * Tries to open the ad's app by package name and tells LeaveAppManager when it opens.
 */
package com.qihoo.gdtapi.click.launch;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.factory.leave.LeaveAppManager;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.utils.PackageUtils;

public final class AppLaunchChecker {
    /**
     * 启动广告对应的应用，应用被禁止启动时给出提示
     *
     * @return 启动成功返回true，反之false
     */
    public static boolean launchIfAllowed(AdInfo adInfo) {
        boolean launched = PackageUtils.launchApp(adInfo.packageName);
        if (launched) {
            LeaveAppManager.INSTANCE.onAppLaunched();
            return true;
        }

        // After a failed launch, a toast is shown only when the app is disabled; other failures
        // return false with no message.
        if (PackageUtils.isAppDisabled(adInfo.packageName)) {
            ContextUtils.showToast("应用已被禁止启动");
        }
        return false;
    }
}
