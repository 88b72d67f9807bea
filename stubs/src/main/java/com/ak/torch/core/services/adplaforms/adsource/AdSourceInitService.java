/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.adsource;

import android.content.Context;

/** Initialises one ad source (network SDK) when the core first needs it. */
public interface AdSourceInitService {
    void init(Context context, String appId, String appKey, boolean isDebug, InitCallback callback);

    int getAdSourceId();

    String getAdSourceName();

    String getModelVersion();

    boolean isIntegrated();

    interface InitCallback {
        void onInitSuccess();

        void onInitFailed(String msg);
    }
}
