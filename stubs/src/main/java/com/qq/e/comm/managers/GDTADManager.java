/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: only the members the com.ak.torch.plgdtsdk
 * adapters call. A load answers with ads built from the request; placement id "0" means no fill. */
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** False for an empty app id. */
    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return isInitialized();
    }

    public boolean isInitialized() {
        return appId != null && appId.length() > 0;
    }
}
