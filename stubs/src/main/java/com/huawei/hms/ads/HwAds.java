/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** init() follows the app's activities so full-screen ads can cover the one in front. */
public final class HwAds {
    public static final int NO_FILL = 3;
    private static Application followed;
    private static WeakReference<Activity> top = new WeakReference<>(null);

    private HwAds() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (context instanceof Activity) top = new WeakReference<>((Activity) context);
        if (app instanceof Application && app != followed) {
            followed = (Application) app;
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                    top = new WeakReference<>(a);
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                    top = new WeakReference<>(a);
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                }
            });
        }
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static Activity topActivity(Context context) {
        if (context instanceof Activity) return (Activity) context;
        return top.get();
    }

    static boolean noFill(String adId) {
        return adId == null || adId.length() == 0 || "0".equals(adId);
    }
}
