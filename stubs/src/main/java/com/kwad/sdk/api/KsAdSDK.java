/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: only the members the
 * com.ak.torch.plkssdk adapters call. A load answers with ads built from the scene; position id 0 means no fill. */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static KsLoadManager loadManager;

    private KsAdSDK() {
    }

    /** An empty app id is refused. */
    public static boolean init(Context context, SdkConfig config) {
        if (config == null || config.appId == null || config.appId.length() == 0) {
            throw new IllegalArgumentException("ks appId is empty");
        }
        loadManager = new KsLoadManager(context.getApplicationContext());
        return true;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
