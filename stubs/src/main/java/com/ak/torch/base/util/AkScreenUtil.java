/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.util;

import android.util.DisplayMetrics;

import com.ak.torch.base.context.ApplicationHelper;

public class AkScreenUtil {
    private static DisplayMetrics metrics() {
        return ApplicationHelper.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static float getDeviceDensity() {
        return metrics().density;
    }
}
